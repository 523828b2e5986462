/*
 * Acts as a transparent pass-through screen for an audio campaign. It reads the push model and URL
 * from its intent, clears the matching notification from the status bar and from PushDatabase,
 * passes both to CampaignDisplay.showAudioCampaign, and finishes within onCreate.
 */
package zm.ultron.com.views;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.campaign.CampaignDisplay;
import app.storage.PushDatabase;
import app.util.DebugLogger;

import com.vodacom.tz.R;

import model.PushMessage;

public class Activity_Audio extends Activity {
    public PushMessage actionModel;
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.transparent_ultron);
            actionModel = getIntent().getParcelableExtra("actionm");
            url = getIntent().getStringExtra("url");
            try {
                // The id is 0 when the "notifi" extra is absent, and that 0 is still used for the
                // cancel and the database removal below.
                int notificationId = getIntent().getIntExtra("notifi", 0);

                if (getIntent().getBooleanExtra("ispush", false)) {
                    NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.cancel(notificationId);

                    }
                }
                // The database is keyed by string, so the int id goes through String.valueOf, and
                // open and close bracket the one removal.
                PushDatabase db = PushDatabase.getInstance(getApplicationContext());
                db.openDatabase();
                db.removeNotification(String.valueOf(notificationId));
                db.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing "actionm" extra leaves actionModel null, so reading title throws and the
            // outer catch skips the display.
            CampaignDisplay.showAudioCampaign(getApplicationContext(), actionModel.title, url, actionModel, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside both try blocks, so the activity closes whether or not the
        // display succeeded.
        finish();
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
