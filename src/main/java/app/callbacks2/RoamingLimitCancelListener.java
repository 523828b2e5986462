/*
 * Closes the given dialog when its view is clicked; the RoamingSpendLimit argument is accepted but
 * not kept.
 */
package app.callbacks2;

import android.view.View;

import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;

public class RoamingLimitCancelListener implements View.OnClickListener {
    private final androidx.appcompat.app.AlertDialog dialog;

    public RoamingLimitCancelListener(RoamingSpendLimit screen, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
