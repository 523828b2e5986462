/*
 * Handles the accept button of the policy dialog on the splash screen. Without the checkbox
 * ticked, it shows an error and keeps the dialog open. Otherwise it dismisses the dialog, saves
 * isPolicyAccepted as true, opens LoginPageActivity and finishes the splash activity.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.vodacom.tz.R;

import androidx.appcompat.app.AlertDialog;
import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.SplashScreenActivity;
import app.ui2.AppUtils;

public class PolicyAcceptClickListener implements View.OnClickListener {
    public final SplashScreenActivity splashActivity;
    public final CheckBox policyCheckBox;
    public final AlertDialog dialog;
    public final ServerActivity serverActivity;

    public PolicyAcceptClickListener(SplashScreenActivity activity, CheckBox policyCheckBox, AlertDialog dialog, ServerActivity serverActivity) {
        this.splashActivity = activity;
        this.policyCheckBox = policyCheckBox;
        this.dialog = dialog;
        this.serverActivity = serverActivity;
    }

    @Override
    public void onClick(View v) {
        if (!policyCheckBox.isChecked()) {
            AppUtils.showErrorMessage(splashActivity,
                    splashActivity.getString(R.string.error_agree));
            return;
        }
        dialog.dismiss();
        // The flag is saved through the ServerActivity helper before the screen changes.
        serverActivity.saveBoolean("isPolicyAccepted", true);
        Intent nextScreen = new Intent(splashActivity, LoginPageActivity.class);
        splashActivity.startActivity(nextScreen);
        // Finishing removes the splash screen from the back stack, so pressing back from login
        // does not return to it.
        splashActivity.finish();
    }
}
