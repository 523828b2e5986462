/*
 * Dismisses the host's OTP dialog, which must already exist, when the close icon in that pop-up is
 * tapped.
 */
package numbers.ui;

import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
    public final AddNumberFragment host;
    public CloseDialogListener(AddNumberFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        host.otpDialog.dismiss();
    }
}
