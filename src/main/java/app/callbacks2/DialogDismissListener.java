/*
 * Click listener that closes the AlertDialog given to its constructor whenever the view it is set
 * on is clicked.
 */
package app.callbacks2;

import android.view.View;

import tz.co.vodacom.myvodacomappandroid.BrivaRiaActivity;

public class DialogDismissListener implements View.OnClickListener {
        private final androidx.appcompat.app.AlertDialog dialog;

        public DialogDismissListener(BrivaRiaActivity activity, androidx.appcompat.app.AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
