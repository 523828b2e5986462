/*
 * Confirms a choice made in a dialog on PurchaseSummaryActivity: a click dismisses the dialog and
 * copies the text of the view's R.id.name TextView into both detailsText and customBundleName.
 */
package app.callbacks2;

import android.view.View;
import android.widget.TextView;

import com.vodacom.tz.R;

import androidx.appcompat.app.AlertDialog;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;

public class PurchaseSummaryConfirmListener implements View.OnClickListener {

    public final PurchaseSummaryActivity activity;
    public final AlertDialog dialog;
    public final View view;

    public PurchaseSummaryConfirmListener(PurchaseSummaryActivity activity, AlertDialog dialog, View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The name is read from the content view given at construction, not from the clicked view
        // v.
        activity.detailsText.setText(((TextView) view.findViewById(R.id.name)).getText().toString());
        activity.customBundleName = ((TextView) view.findViewById(R.id.name)).getText().toString();
    }
}
