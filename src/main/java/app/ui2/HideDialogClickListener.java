/*
 * Click listener that dismisses the AlertDialog it was built with; any view may trigger it.
 */
package app.ui2;

import android.view.View;

public class HideDialogClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public HideDialogClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
