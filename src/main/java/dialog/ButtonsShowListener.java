/*
 * Installs the click handling of a shown AlertDialog's positive and negative buttons, because
 * AlertDialog creates its buttons only when the dialog is shown. Setting a view click listener
 * directly on each button replaces the dialog's own button handling, so the new listeners take
 * over dismissing.
 */
package dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.dialog.listeners.OnDialogActionListener;

public final class ButtonsShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final OnDialogActionListener callback;

    public ButtonsShowListener(final AlertDialog dialog, final OnDialogActionListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        Button positiveBtn = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeBtn = this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Each new listener dismisses the dialog first and then calls the callback with the dialog
        // and the clicked button's view id.
        positiveBtn.setOnClickListener(new DismissAndSelectListener(dialog, callback));
        negativeBtn.setOnClickListener(new CancelClickListener(dialog, callback));
    }
}
