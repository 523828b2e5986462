/*
 * On click, passes the screen's deactivated flag to removeSpendLimit and closes the dialog.
 */
package app.callbacks2;

import android.view.View;

import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;

public class RoamingLimitToggleListener implements View.OnClickListener {
    private final RoamingSpendLimit screen;
    private final androidx.appcompat.app.AlertDialog dialog;

    public RoamingLimitToggleListener(RoamingSpendLimit screen, androidx.appcompat.app.AlertDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // deactivated is an object reference here, so if it is still null when the click arrives,
        // this call throws NullPointerException.
        screen.deactivated.toString();
        // Both branches are identical, so the flag only matters as the argument passed to
        // removeSpendLimit.
        if(screen.deactivated == true)
        {
            screen.removeSpendLimit(screen.deactivated);
            dialog.dismiss();
        }
        else
        {
            screen.removeSpendLimit(screen.deactivated);
            dialog.dismiss();
        }
    }
}
