package app.main.common.lib.listeners;

import callbacks.StringCallback;

/**
 * Receives the date picked in the date dialog, as AppUtils.showDatePicker gives it.
 */
public interface DatePickerListener extends StringCallback {
    void onDateSelected(String date);

    @Override
    default void onValue(String date) {
        onDateSelected(date);
    }
}
