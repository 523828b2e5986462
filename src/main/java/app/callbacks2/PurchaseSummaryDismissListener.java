package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.b_2;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;

/**
 * A click only dismisses the dialog that was passed in.
 */
public class PurchaseSummaryDismissListener implements View.OnClickListener {

    public final b_2 dialog;

    public PurchaseSummaryDismissListener(PurchaseSummaryActivity activity, b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
