/*
 * Confirms a PIN typed into a CardInputBinding. On click it checks the caption field with
 * StringHelpers.isTextEmpty. If that field has text, the dialog is dismissed and the text goes to
 * the PinListener. Otherwise the dialog stays open and an invalid PIN message is shown.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import com.vodacom.tz.R;

import app.binding.CardInputBinding;
import app.rbt.StringHelpers;
import callbacks.PinListener;

public class PinConfirmClickListener implements View.OnClickListener {

    public final PinListener callback;

    public final androidx.appcompat.app.AlertDialog dialog;
    public final CardInputBinding pinInput;
    public final Context context;

    public PinConfirmClickListener(CardInputBinding pinInput, androidx.appcompat.app.AlertDialog dialog, PinListener callback, Context context) {
        this.pinInput = pinInput;
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        if (!StringHelpers.isTextEmpty(pinInput.caption)) {
            dialog.dismiss();
            // The text is passed untrimmed; any further PIN format checks are left to the
            // listener.
            callback.onPinEntered(pinInput.caption.getText().toString());
        } else {
            // The dialog is not dismissed here, so the user can correct the PIN and press confirm
            // again.
            AppUtils.showErrorMessage(context, context.getString(R.string.invalid_pin));
        }
    }
}
