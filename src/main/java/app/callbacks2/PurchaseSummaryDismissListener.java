/*
 * Closes the given AlertDialog on click without changing any other state of
 * PurchaseSummaryActivity.
 */
package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;

public class PurchaseSummaryDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public PurchaseSummaryDismissListener(PurchaseSummaryActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
