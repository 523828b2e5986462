/*
 * Shows a campaign's push message content. It reads the PushMessage and load options from the
 * launching intent and builds a map of device and preference values, sent as request headers or
 * query parameters. It then either hands the URL to an external browser and finishes, or loads it
 * in an embedded web view. setupWebView must run before loadContent, because loadContent reads the
 * url, method, params and extraHeaders that setupWebView fills in. Navigations inside the page are
 * intercepted to look for flag values, and report logs with numeric codes are written along the
 * way; the shared actionTaken flag keeps several of them from being written twice.
 */
package zm.ultron.com.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import app.action.PushActionHandler;
import app.campaign.CampaignDisplay;
import app.campaign.ViewStyler;
import app.prefs.AppPrefs;
import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import campaign.DialogManager;

import com.google.android.gms.measurement.internal.c0_2;
import com.vodacom.tz.R;

import webclient.BaseChromeClient;

import java.util.HashMap;
import java.util.Map;

import model.PushMessage;

import zm.ultron.com.customViews.VideoEnabledWebView;
import zm.ultron.com.utill.PerformActions;

public class Activity_WebView extends Activity {

    /**
     * Replaced by a fresh instance when the render process is rebuilt, and set to null in
     * onDestroy, so callbacks check it before use.
     */
    public VideoEnabledWebView webView;
    public BaseChromeClient webChromeClient;
    public ProgressBar progressBar;
    public Context context;

    /**
     * Built in setupWebView and sent with every GET load, browser intent and openUrl call; it
     * stays null if setupWebView returned early.
     */
    public Map<String, String> extraHeaders;
    public PushMessage pushMessage;
    /**
     * Stays true unless the intent carries a "from" extra other than "alert". It gates the dialog
     * registration and several report logs.
     */
    public boolean alertMode = true;

    /**
     * Every comparison on open, method and sendValues ignores case, so the lowercase "w" default
     * behaves the same as the "W" fallback used below.
     */
    public String url = "", method = "GET", open = "w", params = "", sendValues = "";
    /**
     * Set by the first close, navigation, browser hand-off or background event. After that,
     * onPause and onDestroy write no further reports.
     */
    public boolean actionTaken = false;

    /**
     * Compared against every later http(s) URL in shouldOverrideUrlLoading; the first differing
     * URL counts as a navigation action.
     */
    public boolean firstUrlPending = true;
    public String firstLoadUrl = "";
    /**
     * Copied from pushMessage.displaySize and passed to ViewStyler each time the window gains
     * focus.
     */
    public String themeColor = "";
    /**
     * Set only when the renderer is rebuilt, so the second setupWebView pass skips dialog
     * registration and the show report.
     */
    private boolean recreatingView = false;


    /**
     * The chrome client gets the first chance to consume Back. Otherwise Back steps back through
     * web history, and on the first page it does nothing, so Back never closes this activity.
     */
    @Override
    public void onBackPressed() {
        if (webChromeClient == null || !webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this runs ahead of
        // super.onCreate and the setContentView inside setupWebView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setupWebView();
        loadContent();
    }

    /**
     * Can run twice on the same instance: once from onCreate and again from onRenderProcessGone.
     * Fields such as actionTaken and firstLoadUrl keep their values across the second pass.
     */
    public final void setupWebView() {

        // Orientation is left unspecified only on API 26 exactly; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_webview_ultron);
        webView = (VideoEnabledWebView) findViewById(R.id.alert_web);
        ImageView ivClose = findViewById(R.id.alert_cancel);
        progressBar = findViewById(R.id.progressBar2);

        // If the "pushm" extra is missing, the activity finishes after the try block below.
        pushMessage = getIntent().getParcelableExtra("pushm");

        // The id defaults to 0, and only a positive id cancels a notification.
        int notificationID = getIntent().getIntExtra("id", 0);

        try {
            if (notificationID > 0) {
                PerformActions.cancelNotification(notificationID, getApplicationContext());
            }
            CampaignDisplay.closeActiveCampaign(getApplicationContext());
            // A missing "from" extra keeps alert mode on; only a present, non-"alert" value turns
            // it off.
            if (getIntent() != null && getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("alert")) {
                alertMode = false;
            }
            if (pushMessage != null && alertMode && !recreatingView) {
                DialogManager.getInstance().register(this, pushMessage.campaignId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onCreate still calls loadContent after this return. With url still "" and method "GET",
        // loadContent loads nothing.
        if (pushMessage == null) {
            finish();
            return;
        }

        // The code "2" report is written once per activity, and only for non-preview alerts.
        if (alertMode && !pushMessage.preview && !recreatingView) {
            CampaignUtils.writeReportLog(this, pushMessage.campaignId, "2", pushMessage.immediate, 0);
        }

        themeColor = pushMessage.displaySize;

        context = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The bundle value is passed through c0_2.c. If that throws, url keeps the raw bundle
            // value.
            url = bundle.getString("url");
            try {
                url = c0_2.c(context, url, pushMessage.campaignId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Absent extras fall back to method GET, open W, no params and sendValues H.
            if (bundle.getString("method") != null) {
                method = bundle.getString("method");
            } else method = "GET";

            if (bundle.getString("open") != null) {
                open = bundle.getString("open");
            } else open = "W";

            if (bundle.getString("param") != null) {
                params = bundle.getString("param");
            } else params = "";

            if (bundle.getString("sendValues") != null) {
                sendValues = bundle.getString("sendValues");
            } else sendValues = "H";
        }

        // These checks also catch extras that are present but empty, which the null checks above
        // let through.
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        if (TextUtils.isEmpty(open)) {
            open = "W";
        }
        if (TextUtils.isEmpty(sendValues)) {
            sendValues = "H";
        }

        DeviceInfo.scheduleLocationService(this);

        View decorView = findViewById(R.id.header);
        ViewGroup fullScreenContainer = findViewById(R.id.videoLayout);
        Window window = getWindow();
        try {
            // Copies the current window attributes, then forces a full-size, centered window.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video_ultron, null);

        webView.setVerticalScrollBarEnabled(false);
        webView.setFocusable(false);
        // Clearing the cache and using LOAD_NO_CACHE means each show fetches the content fresh
        // from the network.
        webView.clearCache(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        try {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());

        // Marks the campaign as not canceled while it is shown. Each exit path (close button, flag
        // URLs, invalid method, onDestroy) sets it back to true with a timestamp.
        prefs.setCanceled(false);
        prefs.setLastCanceled(System.currentTimeMillis());

        extraHeaders = new HashMap<>();
        extraHeaders.put("dt", "1");
        extraHeaders.put("zid", prefs.getZid());
        extraHeaders.put("dimen", prefs.getDeviceRes());
        extraHeaders.put("sdk", prefs.getSdkVersion());
        extraHeaders.put("config", prefs.getConfigVersion());
        extraHeaders.put("cid", pushMessage.campaignId);
        extraHeaders.put("a", DeviceInfo.getAndroidId(context));
        extraHeaders.put("aid", prefs.getAdId());
        extraHeaders.put("lang", prefs.getAppLanguage());
        extraHeaders.put("ip", DeviceInfo.getIpAddress(true));

        if (!TextUtils.isEmpty(params)) {
            String[] paramsArr = params.split(",");
            if (sendValues.equalsIgnoreCase("H")) {
                for (String s : paramsArr) {
                    if (!TextUtils.isEmpty(s)) {
                        extraHeaders.put(s, prefs.getDecrypted(s));
                    }
                }
            }
            if (sendValues.equalsIgnoreCase("Q")) {
                for (String s : paramsArr) {
                    if (!TextUtils.isEmpty(s)) {
                        if (url.contains("?")) {
                            url = url + "&" + s + "=" + Uri.encode(prefs.getDecrypted(s));
                        } else {
                            url = url + "?" + s + "=" + Uri.encode(prefs.getDecrypted(s));
                        }
                    }
                }
            }
        }

        // With open B, the URL goes to an external browser with the headers attached as
        // Browser.EXTRA_HEADERS. The code "5" report is written even if startActivity failed, then
        // the activity finishes. actionTaken is set first so that onPause and onDestroy write
        // nothing more.
        if (open.equalsIgnoreCase("B")) {

            actionTaken = true;
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Bundle browserHeaders = new Bundle();
                if (extraHeaders != null) {
                    for (String key : extraHeaders.keySet()) {
                        browserHeaders.putString(key, extraHeaders.get(key));
                    }
                }
                browserIntent.putExtra(Browser.EXTRA_HEADERS, browserHeaders);
                startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "5", pushMessage.immediate, 0);

            finish();

        } else if (open.equalsIgnoreCase("W")) {

            // URLs ending in ".php" are ignored. Other downloads go to DownloadManager, saved in
            // the public Downloads folder under a name guessed from the URL, content disposition
            // and MIME type; failures are only printed.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    try {
                        if (url.endsWith(".php")) {
                            //Cannot Download..
                            return;
                        }
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        if (dm != null) {
                            dm.enqueue(request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Receives the header, video container and loading view for the base client, and
            // drives progressBar from load progress.
            webChromeClient = new ProgressChromeClient(
                    this,
                    decorView,
                    fullScreenContainer,
                    loadingView,
                    webView
            );

            // Entering fullscreen adds FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON and dims the system
            // UI. Leaving clears both flags and restores normal UI visibility.
            webChromeClient.fullscreenCallback = isFullscreen -> {
                if (isFullscreen) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attributes);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attributes);

                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            };

            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After each finished page, the view scrolls to the bottom of the page.
                    view.pageDown(true);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    try {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                // On API 26 and up, when the system kills the renderer to reclaim memory (didCrash
                // false), the old view is removed and destroyed, and setupWebView plus loadContent
                // rebuild it. Returning true tells WebView the loss was handled. A real crash, an
                // older API level or an exception returns false.
                @SuppressLint("WebViewClientOnRenderProcessGone")
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !detail.didCrash()) {
                            DebugLogger.log(context, "System killed the WebView rendering process to reclaim memory. Recreating...");
                            if (webView != null) {
                                ViewGroup webViewContainer = findViewById(R.id.webview_container);
                                webViewContainer.removeView(webView);
                                webView.destroy();
                                webView = null;
                                // Must be set before setupWebView so that pass skips the dialog
                                // registration and the show report.
                                recreatingView = true;
                                setupWebView();
                                loadContent();
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                // The String overload below repeats this logic line for line, so a change to one
                // must be made in the other.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    // Only http and https URLs stay in-app. Any other scheme goes to
                    // openInBrowser, which reports code "5" and finishes.
                    if (url != null && url.length() > 0 && (url.startsWith("http://") || url.startsWith("https://"))) {
                        try {

                            // Store the first URL encountered (initial load) so we can compare later
                            if (firstUrlPending) {
                                firstLoadUrl = url;
                                firstUrlPending = false;
                            }

                            // If action not yet taken and this is a different URL from the initial one, treat as action (navigation)
                            if (!actionTaken && !firstLoadUrl.equals(url)) {
                                actionTaken = true;
                                System.out.println("WEBVIEW firstLoadUrl  inside");
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "5", pushMessage.immediate, 0);
                            }

                            // The flags are tested in order success, cancel, action, so a URL
                            // holding several matches only the first. Success and cancel both
                            // write code "3"; action runs the push action instead. finish() does
                            // not end this method, so openUrl below still runs.
                            if (!TextUtils.isEmpty(url) && url.contains("flag=success")) {
                                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish();
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=cancel")) {
                                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish();
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=action")) {
                                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                                PushActionHandler.handlePushAction(getApplicationContext(), pushMessage);
                                finish();
                            }
                            // If openUrl throws, the URL is loaded in this view with the same
                            // headers. Returning true keeps WebView from loading the URL on its
                            // own.
                            PushActionHandler.openUrl(getApplicationContext(), url, view, extraHeaders);
                        } catch (Exception e) {
                            view.loadUrl(url, extraHeaders);
                        }
                    } else {
                        openInBrowser(Activity_WebView.this, url);
                    }

                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null && url.length() > 0 && (url.startsWith("http://") || url.startsWith("https://"))) {
                        try {

                            // Store the first URL encountered (initial load) so we can compare later
                            if (firstUrlPending) {
                                firstLoadUrl = url;
                                firstUrlPending = false;
                            }

                            // If action not yet taken and this is a different URL from the initial one, treat as action (navigation)
                            if (!actionTaken && !firstLoadUrl.equals(url)) {
                                actionTaken = true;
                                System.out.println("WEBVIEW firstLoadUrl  inside");
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "5", pushMessage.immediate, 0);
                            }

                            if (!TextUtils.isEmpty(url) && url.contains("flag=success")) {
                                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish();
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=cancel")) {
                                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish();
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=action")) {
                                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                                appPrefs.setCanceled(true);
                                appPrefs.setLastCanceled(System.currentTimeMillis());
                                PushActionHandler.handlePushAction(getApplicationContext(), pushMessage);
                                finish();
                            }
                            PushActionHandler.openUrl(getApplicationContext(), url, view, extraHeaders);
                        } catch (Exception e) {
                            view.loadUrl(url, extraHeaders);
                        }
                    } else {
                        openInBrowser(Activity_WebView.this, url);
                    }

                    return true;
                }
            });

            webView.setWebChromeClient(webChromeClient);

            // Only the first action is reported: code "3" for a live alert or "10" for a preview.
            // Clearing the intent extras can throw if there are none, which the catch absorbs. The
            // canceled state is then set and the activity finishes in every case.
            ivClose.setOnClickListener(v -> {
                try {
                    if (!actionTaken) {
                        actionTaken = true;
                        if (alertMode) {
                            if (!pushMessage.preview) {
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                            } else {
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "10", pushMessage.immediate, 0);
                            }
                        }
                    }
                    Intent intent = getIntent();
                    Bundle data = intent.getExtras();
                    data.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
                appPrefs.setCanceled(true);
                appPrefs.setLastCanceled(System.currentTimeMillis());
                finish();
            });
        }
    }

    /**
     * Mirrors the open-B branch of setupWebView for non-http(s) links. actionTaken is set first so
     * later lifecycle callbacks write nothing more. Code "5" is reported even if no app handles
     * the intent.
     */
    public static void openInBrowser(Activity_WebView activity, String url) {
        activity.actionTaken = true;
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle browserHeaders = new Bundle();
            if (activity.extraHeaders != null) {
                for (String key : activity.extraHeaders.keySet()) {
                    browserHeaders.putString(key, activity.extraHeaders.get(key));
                }
            }
            browserIntent.putExtra(Browser.EXTRA_HEADERS, browserHeaders);
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CampaignUtils.writeReportLog(activity.getApplicationContext(), activity.pushMessage.campaignId, "5", activity.pushMessage.immediate, 0);
        activity.finish();

    }

    /**
     * GET loads url with extraHeaders, and only when url is non-empty. POST builds a form body
     * from params, regardless of sendValues, and sends it through postUrl without the extra
     * headers. Any other method is logged, marked canceled and finished.
     */
    public final void loadContent() {
        try {
            System.out.println("method === " + method);
            System.out.println("extraHeaders === " + extraHeaders);

            AppPrefs appPrefs = AppPrefs.getInstance(getApplicationContext());
            if (method.equalsIgnoreCase("GET")) {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url, extraHeaders);
                }
            } else if (method.equalsIgnoreCase("POST")) {
                String postData = "";
                String nvPairs[] = params.split(",");
                // count grows only for non-empty keys, so the first kept key gets no leading "&".
                // For example, params "a,,b" yields "a=v1&b=v2&dt=1", and empty params (split into
                // [""]) yields just "dt=1".
                int count = 0;
                for (String key : nvPairs) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (count == 0) {
                        postData = key + "=" + Uri.encode(appPrefs.getDecrypted(key));
                    } else {
                        postData = postData + "&" + key + "=" + Uri.encode(appPrefs.getDecrypted(key));
                    }
                    count++;
                }

                postData = postData.isEmpty() ? "dt=1" : postData + "&" + "dt=1";
                System.out.println("POST url header === " + postData);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] dataArr = postData.getBytes();
                webView.postUrl(url, dataArr);
            } else {
                DebugLogger.log(context, "No valid method found to load webview and method is : " + method);

                try {
                    appPrefs.setCanceled(true);
                    appPrefs.setLastCanceled(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context is only set once setupWebView gets past the pushMessage check, so an activity that
     * finished early skips the canceled update.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (context != null) {
                // mark as canceled when the WebView is destroyed
                AppPrefs appPrefs = AppPrefs.getInstance(context);
                appPrefs.setCanceled(true);
                appPrefs.setLastCanceled(System.currentTimeMillis());
            }
            if (webView != null) {
                // The view is detached from its parent and its chrome client dropped before
                // destroy.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.setWebChromeClient(null);
                webView.destroy();
            }
            webView = null;
            webChromeClient = null;

            // Code "17" is written only in alert mode when no action was ever recorded.
            if (alertMode) {
                if (pushMessage != null && !actionTaken) {
                    CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "17", pushMessage.immediate, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not only this one;
     * onResume reverses it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        // Moved to the background without finishing and no action taken yet: report it.
        if (!isFinishing() && !actionTaken) {
            actionTaken = true;
            CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "52", pushMessage.immediate, 0);
            DebugLogger.log(this, "Campaign closed by pressing device home button");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies fullscreen styling with themeColor each time the window regains focus.
            ViewStyler.applyFullscreen(getWindow(), themeColor);
        }
    }


}
