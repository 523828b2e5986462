/*
 * Positive-button handler for the input dialog that reads the edit text at click time, so it gets
 * the latest typed text, and passes that string with the dialog and button index to the callback's
 * onItemSelected.
 */
package dialog;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatEditText;

import app.dialog.listeners.GenericDialogListener;

public final class InputConfirmListener implements DialogInterface.OnClickListener {

    public final GenericDialogListener callback;
    public final AppCompatEditText input;

    public InputConfirmListener(final GenericDialogListener callback,
                                final AppCompatEditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        callback.onItemSelected(dialog, which, input.getText().toString());
    }
}
