/*
 * Mirrors WebView load progress onto the activity's progress bar, on top of what BaseChromeClient
 * does with the views passed to its constructor. It reaches the bar through the activity reference
 * rather than holding its own.
 */
package zm.ultron.com.views;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import webclient.BaseChromeClient;

import zm.ultron.com.customViews.VideoEnabledWebView;

public class ProgressWebChromeClient extends BaseChromeClient  {

    private final Activity_ChromeLess_WebView activity;


    public ProgressWebChromeClient(Activity_ChromeLess_WebView activity, View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        super(activityNonVideoView, activityVideoView, loadingView);
        this.activity = activity;

    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        try {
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
