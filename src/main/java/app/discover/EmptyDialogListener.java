package app.discover;

import android.content.DialogInterface;

import app.listeners.DialogListener;

/**
 * Ignores every dialog callback. Used where the opener needs no result, such as the create name
 * tune sheet.
 */
public class EmptyDialogListener implements DialogListener {
    @Override
    public void onCancel(DialogInterface dialog, Object data) {

    }

    @Override
    public void onConfirm(DialogInterface dialog, boolean isSuccess, String message, Object data) {

    }

    @Override
    public void onComplete(DialogInterface dialog, boolean isSuccess, String message) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
