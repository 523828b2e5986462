/*
 * Shows a web-page campaign inside its own activity. onCreate needs non-empty "url" and "id"
 * extras, registers the activity with DialogManager under that id, and lets WebDialogController
 * set up its WebView in the inflated root and this window. The lifecycle methods forward pause and
 * resume to that WebView and destroy it before the activity is destroyed, and the back key is
 * ignored.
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

import app.alert.WebDialogController;
import app.util.CampaignUtils;
import app.util.DebugLogger;

import campaign.DialogManager;

import com.vodacom.tz.R;

public class Activity_ResizeWebView extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public WebDialogController webViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View root = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_webview_ultron, null);
            setContentView(root);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // On API 26 and above the orientation is left unspecified, and below that it is forced
            // to portrait.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (getIntent() != null) {
                final Intent extras = getIntent();
                String url = extras.getStringExtra("url");
                String id = extras.getStringExtra("id");
                // Example: a present url with an empty id writes no report, since the report needs
                // the id. A present id with an empty url writes code "4" for that id, with
                // immediate false and value 0.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(id)) {
                    DebugLogger.log(getApplicationContext(), "Campaign not displayed Invalid data");
                    if (!TextUtils.isEmpty(id)) {
                        CampaignUtils.writeReportLog(getApplicationContext(), id, "4", false, DEFAULT_VALUE);
                    }
                    finish();
                    return;
                }
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
                    DialogManager.getInstance().register(this, id);
                    // The controller holds the WebView, and the lifecycle methods below reach it
                    // through webViewHolder.webView, which may be null.
                    webViewHolder = new WebDialogController(this, url);
                    webViewHolder.setup(root, getWindow(), null);
                } else {
                    DebugLogger.log(getApplicationContext(), "Resize webView not display due to no data ");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.log(getApplicationContext(), "Resize webView not display due to exception " + e.getMessage());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Both null checks cover the early-finish paths where no controller or WebView was made,
        // and the WebView is destroyed before super.onDestroy.
        if (webViewHolder != null) {
            if (webViewHolder.webView != null) {
                webViewHolder.webView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewHolder != null) {
            if (webViewHolder.webView != null) {
                webViewHolder.webView.onPause();
                // pauseTimers applies to the whole process: it pauses layout, parsing and
                // JavaScript timers for every WebView in the app until resumeTimers runs in
                // onResume.
                webViewHolder.webView.pauseTimers();
            }
        }
        if (!this.isFinishing()) {
            System.out.println(" is finish true");
            DebugLogger.log(this, "Campaign closed by pressing device home button");

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewHolder != null) {
            if (webViewHolder.webView != null) {
                // Resumes in the reverse order of onPause, with the global timers first and then
                // this WebView.
                webViewHolder.webView.resumeTimers();
                webViewHolder.webView.onResume();

            }
        }
    }

}
