package listeners;

import android.content.DialogInterface;

/**
 * Events of the store's sheets and dialogs: shown, closed with a result (whether the
 * congratulations show, their title, the chosen item), closed without one, and an item handed
 * back. Each event has the several names its callers and listeners use; the other names forward
 * to onPositive, onNegative and onNeutral.
 */
public interface DialogListener {

    default void onShow(DialogInterface dialog) {
    }

    default void onPositive(DialogInterface dialog, boolean flag, String title, Object item) {
    }

    default void onNegative(DialogInterface dialog, boolean flag, String title) {
    }

    default void onNeutral(DialogInterface dialog, Object item) {
    }

    default void onConfirm(DialogInterface dialog, boolean flag, String title, Object item) {
        onPositive(dialog, flag, title, item);
    }

    default void onResult(DialogInterface dialog, boolean flag, String title, Object item) {
        onPositive(dialog, flag, title, item);
    }

    default void onSuccess(DialogInterface dialog, boolean flag, String title, Object item) {
        onPositive(dialog, flag, title, item);
    }

    default void onDialogAction(DialogInterface dialog, boolean flag, String title, Object item) {
        onPositive(dialog, flag, title, item);
    }

    default void onCancel(DialogInterface dialog, boolean flag, String title) {
        onNegative(dialog, flag, title);
    }

    default void onClose(DialogInterface dialog, boolean flag, String title) {
        onNegative(dialog, flag, title);
    }

    default void onFailure(DialogInterface dialog, boolean flag, String title) {
        onNegative(dialog, flag, title);
    }

    default void onDialogResult(DialogInterface dialog, boolean flag, String title) {
        onNegative(dialog, flag, title);
    }

    default void onPositive(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }

    default void onResult(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }

    default void onSelect(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }

    default void onAction(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }

    default void onClosed(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }

    default void onData(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }

    default void onDialogClosed(DialogInterface dialog, Object item) {
        onNeutral(dialog, item);
    }
}
