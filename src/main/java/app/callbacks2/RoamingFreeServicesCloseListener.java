package app.callbacks2;

import android.view.View;

import tz.co.vodacom.myvodacomappandroid.RoamingFreeServices;

/**
 * Close button of the roaming activation notice: it only closes the notice.
 */
public class RoamingFreeServicesCloseListener implements View.OnClickListener {
    private final androidx.appcompat.app.AlertDialog dialog;

    public RoamingFreeServicesCloseListener(RoamingFreeServices screen, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
