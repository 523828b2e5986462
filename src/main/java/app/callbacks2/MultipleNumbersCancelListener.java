/*
 * Closes the given dialog when its view is clicked; the constructor accepts a
 * MultipleNumbersDetails argument but does not keep it.
 */
package app.callbacks2;

import android.view.View;

import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;

public class MultipleNumbersCancelListener implements View.OnClickListener {
    private final androidx.appcompat.app.AlertDialog dialog;

    public MultipleNumbersCancelListener(MultipleNumbersDetails details, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
