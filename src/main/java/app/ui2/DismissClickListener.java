/*
 * Click listener holding one AlertDialog, which it dismisses whenever any view it is attached to
 * is clicked.
 */
package app.ui2;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
