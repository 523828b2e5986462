/*
 * Submits a dialog's text input: on click it dismisses the dialog, then passes the EditText's
 * current text to the StringCallback.
 */
package app.ui2;

import android.view.View;
import android.widget.EditText;

import callbacks.StringCallback;

public class EditTextSubmitClickListener implements View.OnClickListener {

    public final StringCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final EditText text;

    public EditTextSubmitClickListener(androidx.appcompat.app.AlertDialog dialog, StringCallback callback, EditText text) {
        this.dialog = dialog;
        this.callback = callback;
        this.text = text;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The text is read after the dismiss and passed as typed, untrimmed and possibly empty;
        // the callback does any checking.
        callback.onValue(text.getText().toString());
    }
}
