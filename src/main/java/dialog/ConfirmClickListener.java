/*
 * Click handler for the confirm dialog's positive button; it stores nothing and its onClick
 * performs no action.
 */
package dialog;

import android.content.DialogInterface;

import app.dialog.listeners.OnDialogActionListener;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public ConfirmClickListener(final OnDialogActionListener listener) {

    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {

    }
}
