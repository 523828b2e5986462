package dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.b_2;

import app.dialog.listeners.OnDialogActionListener;

public final class ButtonsShowListener implements DialogInterface.OnShowListener {

    public final b_2 dialog;
    public final OnDialogActionListener callback;

    public ButtonsShowListener(final b_2 dialog, final OnDialogActionListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        // The buttons are fetched on show, since they exist only then. A missing button throws
        // here.
        Button positiveBtn = this.dialog.f(b_2.BUTTON_POSITIVE);
        Button negativeBtn = this.dialog.f(b_2.BUTTON_NEGATIVE);
        // Each handler dismisses the dialog itself before calling back.
        positiveBtn.setOnClickListener(new DismissAndSelectListener(dialog, callback));
        negativeBtn.setOnClickListener(new CancelClickListener(dialog, callback));
    }
}
