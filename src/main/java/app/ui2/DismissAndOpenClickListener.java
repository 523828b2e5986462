/*
 * On click, dismisses the stored dialog and then asks AppUtils.showBrivaRiaPopup to show its popup
 * with the stored context, so one dialog is replaced by the other.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

public class DismissAndOpenClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;
    public final Context context;

    public DismissAndOpenClickListener(androidx.appcompat.app.AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppUtils.showBrivaRiaPopup(context);
    }
}
