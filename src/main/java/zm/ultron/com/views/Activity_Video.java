/*
 * Acts as a transparent pass-through screen for a video campaign. It reads the URL and push model,
 * clears the matching notification from the status bar and from PushDatabase, then posts a task to
 * the main looper. That task calls CampaignDisplay.showVideoCampaign and finishes, so the display
 * and finish happen only after onCreate has returned.
 */
package zm.ultron.com.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import app.campaign.CampaignDisplay;
import app.storage.PushDatabase;
import app.util.DebugLogger;

import com.vodacom.tz.R;

import model.PushMessage;

public class Activity_Video extends Activity {

    public static final int DEFAULT_VALUE = 0;
    public PushMessage actionModel;
    public String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.transparent_ultron);
        // Starts as "" but becomes null here when the intent carries no "url" extra.
        url = getIntent().getStringExtra("url");
        actionModel = getIntent().getParcelableExtra("actionm");
        try {
            // With no "notifi" extra the id is DEFAULT_VALUE, 0, which is still used for the
            // cancel and the database removal.
            int notificationId = getIntent().getIntExtra("notifi", DEFAULT_VALUE);
            if (getIntent().getBooleanExtra("ispush", false)) {
                NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(notificationId);
                }
            }
            PushDatabase db = PushDatabase.getInstance(getApplicationContext());
            db.openDatabase();
            // Rows are keyed by the id as a string, and the open and close calls bracket this
            // single removal.
            db.removeNotification(String.valueOf(notificationId));
            db.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posting to the main looper defers the display until the current message, including the
        // rest of onCreate, has finished.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception is logged with its message, and logging failures are
                            // also caught, so finish below always runs.
                            CampaignDisplay.showVideoCampaign(getApplicationContext(), url, actionModel, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Context applicationContext = getApplicationContext();
                            String message = e.getMessage();
                            try {
                                DebugLogger.log(applicationContext, "Error while showing the campaign :" + message);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // finish sits inside the posted task, so the activity stays open until the
                        // display call has returned.
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!this.isFinishing()) {
            System.out.println(" is finish true");
            DebugLogger.log(this, "Campaign closed by pressing device home button");

        }

    }
}
