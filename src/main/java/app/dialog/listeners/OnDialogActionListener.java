package app.dialog.listeners;

import android.content.DialogInterface;

/** The positive and negative buttons of the store's confirm dialogs, and their cancel. */
public interface OnDialogActionListener {

    default void onPositive(DialogInterface dialog, int which) {
    }

    default void onNegative(DialogInterface dialog, int which) {
    }

    default void onCancel(DialogInterface dialog) {
    }
}
