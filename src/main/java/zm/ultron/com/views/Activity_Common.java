/*
 * Shows a text campaign in a full-screen activity and watches the accelerometer for shakes.
 * onCreate reads the PushMessage, keeps its content for the fullscreen styling, registers with
 * DialogManager, and lets CampaignAlert render into the inflated layout. It then builds a
 * ShakeDetector whose tick listener receives this activity. The detector is registered in onResume
 * and unregistered in onPause, so it runs only while the activity is in the foreground, and
 * onDestroy releases the alert.
 */
package zm.ultron.com.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import activity.listeners.CommonActivityTickListener;

import app.alert.CampaignAlert;
import app.util.DebugLogger;

import app.campaign.ShakeDetector;
import app.campaign.ViewStyler;

import campaign.DialogManager;

import com.vodacom.tz.R;

import model.PushMessage;

public class Activity_Common extends Activity {

    public static final int DEFAULT_VALUE = 0;
    public CampaignAlert commonView;
    /**
     * Starts empty so the focus handler has a non-null value even before a model has been read.
     */
    public String text = "";

    public SensorManager sensorManager;
    public Sensor sensor;
    public ShakeDetector sensorListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = LayoutInflater.from(this).inflate(R.layout.dialog_common_ultron, null);
            setContentView(root);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (getIntent() != null) {
                final Intent extras = getIntent();
                PushMessage model = extras.getParcelableExtra("model");
                boolean isFromPush = extras.getBooleanExtra("isFromPush", false);
                // Only the model is required here, because this screen takes no path extra, and no
                // report entry is written on rejection.
                if (model == null) {
                    DebugLogger.log(getApplicationContext(), "Campaign not displayed Invalid data");
                    finish();
                    // Returning from inside the try also skips the sensor setup after it, leaving
                    // the three sensor fields null.
                    return;
                }
                text = model.content;
                DialogManager.getInstance().register(this, model.campaignId);
                commonView = new CampaignAlert(this, model, isFromPush);
                commonView.show2(root, getWindow(), null);

            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(getApplicationContext(), "Text not display due to exception " + e.getMessage());
            finish();
        }

        // This runs after the try, so it also executes when the catch has already called finish.
        // getDefaultSensor returns null on a device without an accelerometer.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new ShakeDetector();
        // The tick listener is handed this activity, and the detector gets no samples until it is
        // registered in onResume.
        sensorListener.mListener = new CommonActivityTickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (commonView != null) {
                // commonView exists only if onCreate built it, and release errors are printed and
                // ignored.
                commonView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            // Unregistering before super.onPause stops shake sampling while the activity is in the
            // background. A failure, such as a null manager, is printed and ignored.
            sensorManager.unregisterListener(sensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        if (!this.isFinishing()) {
            System.out.println(" is finish true");
            DebugLogger.log(this, "Campaign closed by pressing device home button");

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // SENSOR_DELAY_UI asks for samples at a rate meant for user-interface updates, slower
            // than the game or fastest rates.
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocused) {
        super.onWindowFocusChanged(hasFocused);
        if (hasFocused) {
            // Fullscreen styling is applied again each time the window regains focus, using the
            // campaign text read in onCreate.
            ViewStyler.applyFullscreen(getWindow(), text);
        }
    }

    /**
     * The empty body with no super call means the back key cannot dismiss the campaign.
     */
    @Override
    public void onBackPressed() {
    }

}
