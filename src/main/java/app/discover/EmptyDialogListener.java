/*
 * A DialogListener whose four callbacks all do nothing; NameTuneCard gives it to
 * CreateNameTuneSheet so the sheet's outcome causes no follow-up on the card.
 */
package app.discover;

import android.content.DialogInterface;

import listeners.DialogListener;

public class EmptyDialogListener implements DialogListener {
    @Override
    public void onNeutral(DialogInterface dialog, Object data) {

    }

    @Override
    public void onPositive(DialogInterface dialog, boolean isSuccess, String message, Object data) {

    }

    @Override
    public void onNegative(DialogInterface dialog, boolean isSuccess, String message) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }
}
