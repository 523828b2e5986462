/*
 * On click, dismisses the dialog and then hands the EditText's text, as typed and possibly empty,
 * to the StringCallback.
 */
package app.ui2;

import android.view.View;
import android.widget.EditText;

import callbacks.StringCallback;

public class TextSubmitClickListener implements View.OnClickListener {

    public final EditText text;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final StringCallback callback;

    public TextSubmitClickListener(androidx.appcompat.app.AlertDialog dialog, StringCallback callback, EditText text) {
        this.dialog = dialog;
        this.callback = callback;
        this.text = text;

    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The text is read after the dismiss and is not trimmed or checked here.
        callback.onValue(text.getText().toString());
    }
}
