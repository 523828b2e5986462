package app.callbacks2;

import android.view.View;

import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;

/**
 * Close button of the spend-limit switch dialog: it closes the dialog and changes nothing.
 */
public class RoamingSpendLimitDismissListener implements View.OnClickListener {
    private final androidx.appcompat.app.AlertDialog dialog;

    public RoamingSpendLimitDismissListener(RoamingSpendLimit screen, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
