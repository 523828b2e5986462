/*
 * Dialog button listener that dismisses the AlertDialog given to its constructor, not the
 * interface onClick receives; the offer listener argument is not kept.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.adapters2.OffersAdapter;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog dialog;
    public DismissDialogClickListener(OffersAdapter.OfferClickListener listener, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
