/*
 * On click, dismisses the dialog and then looks up the EditText with id phone inside the stored
 * view, passing its raw text to the callback.
 */
package app.ui2;

import android.view.View;
import android.widget.EditText;

import com.vodacom.tz.R;

import callbacks.StringCallback;

public class PhoneSubmitClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;
    public final StringCallback callback;
    public final View view;

    public PhoneSubmitClickListener(androidx.appcompat.app.AlertDialog dialog, StringCallback callback, View view) {
        this.dialog = dialog;
        this.callback = callback;
        this.view = view;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The field is looked up at click time, so the view must contain an EditText with that id
        // or the cast or the getText call fails.
        callback.onValue(((EditText) view.findViewById(R.id.phone)).getText().toString());
    }
}
