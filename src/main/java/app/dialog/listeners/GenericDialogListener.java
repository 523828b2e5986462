package app.dialog.listeners;

import android.content.DialogInterface;

/** Buttons and item choices of the store's alert dialogs. */
public interface GenericDialogListener {

    default void onPositive(DialogInterface dialog, int which) {
    }

    default void onItemSelected(DialogInterface dialog, int which, Object item) {
    }

    default void onCancel(DialogInterface dialog) {
    }
}
