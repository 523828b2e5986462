/*
 * Dismiss listener used by the cancelable confirm dialog; it stores nothing and onDismiss performs
 * no action.
 */
package dialog;

import android.content.DialogInterface;

import app.dialog.listeners.OnDialogActionListener;

public final class DismissCallback implements DialogInterface.OnDismissListener {

    public DismissCallback(final OnDialogActionListener listener) {

    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {

    }
}
