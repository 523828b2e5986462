package app.callbacks2;

import android.content.DialogInterface;

import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;

/**
 * The OK button of the login page's SMS permission explanation: it closes the explanation when
 * dismiss is set; the permission request that follows it is made by the page itself.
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
    }
}
