package handlers;

import android.content.DialogInterface;

import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity;

/**
 * The OK button of a notice: it only closes the notice.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    public final DataSharingMembersActivity activity;

    public DialogOkListener(DataSharingMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
