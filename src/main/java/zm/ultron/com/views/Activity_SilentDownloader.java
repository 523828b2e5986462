/*
 * Hosts a download progress dialog in a transparent activity. onCreate requires a PushMessage and
 * a non-empty "id" extra, then passes both, with the inflated root and window, to
 * DownloadDialogController.setup. onDestroy calls unregister on that controller. Unlike the other
 * campaign screens here, it does not register with DialogManager. The back key is ignored and
 * pauses that are not finishes are logged.
 */
package zm.ultron.com.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.alert.DownloadDialogController;
import app.util.CampaignUtils;
import app.util.DebugLogger;

import com.vodacom.tz.R;

import model.PushMessage;

public class Activity_SilentDownloader extends Activity {


    public static final int DEFAULT_VALUE = 0;
    public DownloadDialogController downloader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_progress_ultron, null);
            setContentView(root);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Orientation follows the same API 26 split as the other campaign screens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (getIntent() != null) {
                final Intent extras = getIntent();
                PushMessage model = extras.getParcelableExtra("model");
                String id = extras.getStringExtra("id");
                // Example: a model with an empty id writes report code "4" for model.campaignId,
                // while a missing model writes nothing because no campaign id is available.
                if (model == null || TextUtils.isEmpty(id)) {
                    DebugLogger.log(getApplicationContext(), "Campaign not displayed Invalid data");
                    if (model != null) {
                        CampaignUtils.writeReportLog(getApplicationContext(), model.campaignId, "4", model.immediate, 0);
                    }
                    finish();
                    return;
                }
                downloader = new DownloadDialogController(this, model, id);
                // setup receives the inflated progress layout and this window to draw into, and
                // any exception it throws finishes the activity through the catch.
                downloader.setup(root, getWindow(), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(getApplicationContext(), "Silent Downloader not display due to exception " + e.getMessage());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // downloader stays null when validation failed or construction threw, so unregister is
            // only called on a built controller, and its errors are printed and ignored.
            if (downloader != null) {
                downloader.unregister();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause without finishing, such as leaving through the home button, is logged while the
        // activity stays alive.
        if (!this.isFinishing()) {
            System.out.println(" is finish true");
            DebugLogger.log(this, "Campaign closed by pressing device home button");

        }

    }

}
