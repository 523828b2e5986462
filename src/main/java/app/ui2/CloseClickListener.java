/*
 * Dismisses the stored AlertDialog on any click, so one instance can be attached to several
 * buttons.
 */
package app.ui2;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public CloseClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
