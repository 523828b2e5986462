/*
 * On click, reports false to the BooleanCallback and then dismisses the dialog, so the callback
 * runs while the dialog is still showing.
 */
package app.ui2;

import android.view.View;

import callbacks.BooleanCallback;

public class DeclineClickListener implements View.OnClickListener {

    public final BooleanCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DeclineClickListener(BooleanCallback callback, androidx.appcompat.app.AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.onResult(false);
        dialog.dismiss();
    }
}
