/*
 * Switches the app language between "sw" and "en" on click, based on the stored preference.
 */
package app.callbacks2;

import android.view.View;

import androidx.compose.ui.text.font.t_2;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.SplashScreenActivity;

public class SplashLanguageToggleListener implements View.OnClickListener {

    public final SplashScreenActivity activity;

    public SplashLanguageToggleListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // check for language value
        if (activity.preferences.getString("language", "sw").equals("sw")) {
            AppUtils.recreateActivity(activity, "en");

            t_2.getInstance(activity).setLanguage("en");
        } else {
            AppUtils.recreateActivity(activity, "sw");

            t_2.getInstance(activity).setLanguage("sw");
        }
    }
}
