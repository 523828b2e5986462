/*
 * Builds a WebView for a campaign from the PushMessage and ContentModel in its arguments. It loads
 * the model's URL with extra request headers built from app preferences and device data, or the
 * model's HTML content when the URL is empty. Page start and finish toggle a progress bar. Any
 * link the user follows, other than a redirect, calls markClosed on the host activity, opens the
 * link with ACTION_VIEW and finishes the host. onDetach destroys the WebView and clears the
 * references.
 */
package ads.inmobi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vodacom.tz.R;

import app.util.DebugLogger;
import app.util.DeviceInfo;

import app.campaign.ContentModel;

import app.prefs.AppPrefs;

import model.PushMessage;

import java.util.HashMap;
import java.util.Map;

import zm.ultron.com.views.Activity_WebViewInMobi;

/**
 * Shows a campaign's web page or HTML content in a WebView; tapped links open outside the app.
 */
public class InMobiFragment extends Fragment {

    public PushMessage pushData;
    public ContentModel contentModel;
    public WebView webView;
    public Map<String, String> params;
    public ProgressBar progressBar;
    public TextView preTextView;

    /**
     * Saved in onCreateView; the link handlers use it for logging and to call finish().
     */
    public FragmentActivity hostActivity;

    public InMobiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        hostActivity = getActivity();

        // Without arguments both fields stay null, yet the campaign id and URL are read from them
        // below, so callers must supply "pushm" and "content_model".
        if (getArguments() != null) {
            pushData = getArguments().getParcelable("pushm");
            contentModel = getArguments().getParcelable("content_model");
        }

        View view = inflater.inflate(R.layout.fragment_adn_image_ultron, container, false);
        preTextView = view.findViewById(R.id.preTv);
        webView = view.findViewById(R.id.alert_web);
        progressBar = view.findViewById(R.id.pb_progressbar);

        webView.setFocusable(false);
        // Passing true also deletes cached disk files, so each showing fetches the page again.
        webView.clearCache(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        final AppPrefs appPrefs = AppPrefs.getInstance(hostActivity);
        // loadUrl(url, params) sends these pairs as extra HTTP headers on the page request, not as
        // query parameters. "dt" is always "1", and the rest come from preferences, the campaign
        // id and device info.
        params = new HashMap<>();
        params.put("dt", "1");
        params.put("zid", appPrefs.getZid());
        params.put("sdk", appPrefs.getSdkVersion());
        params.put("config", appPrefs.getConfigVersion());
        params.put("cid", pushData.campaignId);
        params.put("a", DeviceInfo.getAndroidId(hostActivity));
        params.put("aid", appPrefs.getAdId());
        params.put("ip", DeviceInfo.getIpAddress(true));

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Older form of the callback. Returning true stops the WebView from loading the URL
            // itself, so every link is handed to an outside viewer.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {

                    // The cast requires the host to be Activity_WebViewInMobi; markClosed runs
                    // before the viewer starts.
                    if (getActivity() != null) {
                        ((Activity_WebViewInMobi) getActivity()).markClosed();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.log(hostActivity, "View Intent not found int his device");
                }
                hostActivity.finish();
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // From Android N a redirect can be detected. Returning false leaves it to the
                // WebView, so redirects of the loaded page stay inside, while other navigations
                // leave the app as in the older callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect()) {
                    return false;
                }
                try {
                    if (getActivity() != null) {
                        ((Activity_WebViewInMobi) getActivity()).markClosed();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.log(hostActivity, "View Intent not found int his device");
                }
                hostActivity.finish();
                return true;
            }
        });

        String url = contentModel.url;
        System.out.println("frag InMobi act == " + url);
        if (!TextUtils.isEmpty(url)) {
            // Campaign ids containing "pre" show the extra label; this happens only on the URL
            // path, not for inline HTML.
            if (pushData.campaignId.contains("pre")) {
                preTextView.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url, params);
        } else {
            // With a null base URL the HTML loads under about:blank, so relative links in it do
            // not resolve against any site.
            webView.loadDataWithBaseURL(null, contentModel.content, "text/html", "utf-8", null);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            if (webView != null) {
                // The WebView is removed from its parent before destroy(), and the fields are
                // nulled afterwards. Any exception, such as a null progressBar when no view was
                // ever created, is swallowed.
                ViewGroup vg = (ViewGroup) (webView.getParent());
                if (vg != null) vg.removeView(webView);

                webView.removeAllViews();
                webView.setWebChromeClient(null);
                webView.destroy();
            }

            progressBar.setVisibility(View.GONE);
            webView = null;
            contentModel = null;
            progressBar = null;
        } catch (Exception e) {
            // Cleanup is best effort
        }
    }
}
