/*
 * Dialog button listener that dismisses the dialog it was built with.
 */
package app.callbacks2;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;

public class CustomerCareDismissListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;

    public CustomerCareDismissListener(CustomerCareActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored dialog is dismissed; the dialog passed to onClick plays no part.
        this.dialog.dismiss();
    }
}
