/*
 * Click listener that dismisses its stored AlertDialog and does nothing else; the clicked view is
 * never read.
 */
package app.ui2;

import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public CancelDialogClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
