/*
 * Mirrors page load progress onto the owning activity's progressBar, showing it below 100 and
 * hiding it at 100. The header, video and loading views go to BaseChromeClient.
 */
package zm.ultron.com.views;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import webclient.BaseChromeClient;

import zm.ultron.com.customViews.VideoEnabledWebView;

public class ProgressChromeClient extends BaseChromeClient {

    public final Activity_WebView activity;

    public ProgressChromeClient(Activity_WebView activity, View header, ViewGroup video, View loading, VideoEnabledWebView web) {
        super(header, video, loading);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        try {
            // The bar can be absent, so progress updates are skipped rather than failing.
            if (activity.progressBar == null) return;
            activity.progressBar.setProgress(progress);
            if (progress == 100) {
                activity.progressBar.setVisibility(View.GONE);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
