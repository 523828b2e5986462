/*
 * Starts the intent delivered to SplashScreenActivity after removing the "category" extra from the
 * splash screen's own intent; a null intent does nothing.
 */
package app.callbacks2;

import android.content.Intent;

import callbacks.IntentCallback;
import tz.co.vodacom.myvodacomappandroid.SplashScreenActivity;

public class SplashIntentListener implements IntentCallback {

    public final SplashScreenActivity activity;

    public SplashIntentListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntent(Intent intent) {
        if (intent != null) {
            activity.getIntent().removeExtra("category");
            activity.startActivity(intent);
        }
    }
}
