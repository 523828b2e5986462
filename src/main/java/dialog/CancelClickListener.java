/*
 * Button click handler that dismisses the dialog and then passes the dialog and the clicked view's
 * id to the callback's onPositive, so the callback runs with the dialog closed.
 */
package dialog;

import android.content.DialogInterface;
import android.view.View;

import app.dialog.listeners.OnDialogActionListener;

public final class CancelClickListener implements View.OnClickListener {

    public final DialogInterface dialog;
    public final OnDialogActionListener callback;

    public CancelClickListener(final DialogInterface dialog,
                               final OnDialogActionListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        dialog.dismiss();
        callback.onPositive(dialog, view.getId());
    }
}
