package app.callbacks2;

import android.Manifest;
import android.content.DialogInterface;

import permissions.PermissionRequester;
import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;

/**
 * The OK button of the login page's SMS permission explanation: it closes the explanation when
 * dismiss is set, then requests the permission; the page's onRequestPermissionsResult gets the
 * answer.
 */
public class LoginDialogListener implements DialogInterface.OnClickListener {

    public final LoginPageActivity activity;

    public final boolean dismiss;

    public LoginDialogListener(LoginPageActivity activity, boolean dismiss) {
        this.activity = activity;
        this.dismiss = dismiss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dismiss)
            dialog.dismiss();
        PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, 200);
    }
}
