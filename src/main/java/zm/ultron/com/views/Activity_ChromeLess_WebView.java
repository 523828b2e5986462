/*
 * Shows a campaign push message as a web page in a borderless, sized window, or hands its URL to
 * an external browser. onCreate runs initView, which reads the PushMessage and intent extras,
 * sizes and places the window, builds the extraHeaders map, and installs the download listener,
 * chrome client and WebViewClient; loadContent then issues the GET or POST. initView must run
 * first because it fills url, method, params and extraHeaders, which loadContent reads. The
 * WebViewClient callbacks and the lifecycle methods share actionTaken, firstUrlPending and
 * firstLoadUrl, and these decide which report logs get written.
 */
package zm.ultron.com.views;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.DownloadListener;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import app.config.AppConfig;
import app.config.ConfigSettings;

import com.google.android.gms.measurement.internal.c0_2;
import com.vodacom.tz.R;

import app.action.PushActionHandler;

import webclient.BaseChromeClient;

import app.campaign.CampaignDisplay;
import app.campaign.ViewStyler;

import state.AlertState;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppPrefs;

import campaign.DialogManager;

import model.PushMessage;

import androidx.core.graphics.drawable.DrawableCompat;

import zm.ultron.com.customViews.VideoEnabledWebView;
import zm.ultron.com.utill.PerformActions;

/**
 * Public fields are the state shared by the anonymous callbacks below and by
 * ProgressWebChromeClient, which reads progressBar directly.
 */
public class Activity_ChromeLess_WebView extends Activity {
    public VideoEnabledWebView webView;
    public TextView infoText;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    public PushMessage pushMessage;
    /**
     * These start with defaults and initView overwrites them from the intent extras. openMode is
     * compared without case: "B" opens an external browser and "W" sets up the in-app web view.
     * With any other value no clients are installed, but loadContent still loads url.
     */
    public String url = "", method = "GET", openMode = "w", params = "";
    /**
     * actionTaken becomes true once the user has acted or left through a link. After that, onPause
     * and onDestroy skip their close logs. isAlertMode stays true unless the intent carries a
     * "from" extra whose value is not "alert".
     */
    public boolean actionTaken = false, isAlertMode = true;
    public BaseChromeClient chromeClient;
    public Map<String, String> extraHeaders;
    public Context context;
    /**
     * The first http(s) URL seen by shouldOverrideUrlLoading is stored in firstLoadUrl. Any later,
     * different URL counts as the user navigating away.
     */
    public boolean firstUrlPending = true;
    /**
     * sendValues picks where the values named in params go: "H" puts them in extraHeaders and "Q"
     * appends them to the URL query.
     */
    public String firstLoadUrl = "", sendValues = "";
    /**
     * This is true only while initView runs again after the renderer was lost. It skips the
     * DialogManager registration and the "2" log, so those happen only on the first build.
     */
    private boolean recreatingView = false;

    /**
     * Sets actionTaken before leaving so that onPause and onDestroy write no close log for this
     * exit. The "5" log and finish() still run even if starting the browser throws.
     */
    public static void openExternalBrowser(Activity_ChromeLess_WebView activity, String url) {
        activity.actionTaken = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle bundle = new Bundle();
            Map<String, String> extraHeaders = activity.extraHeaders;
            if (extraHeaders != null) {
                for (String key : extraHeaders.keySet()) {
                    bundle.putString(key, activity.extraHeaders.get(key));
                }
            }
            // Browsers that honour this extra send the bundle entries as request headers.
            intent.putExtra("com.android.browser.headers", bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CampaignUtils.writeReportLog(activity.getApplicationContext(), activity.pushMessage.campaignId, "5", activity.pushMessage.immediate, 0);
        activity.finish();
    }


    /**
     * Builds the whole screen from the intent. It is called from onCreate and again from
     * onRenderProcessGone, with recreatingView set in the second case. Extras are parsed before
     * the headers are built, and the headers are built before openMode is acted on, because both
     * later steps read url, params and sendValues.
     */
    public final void initView() {

        // Only Android 8.0 (API 26) leaves the orientation unspecified; every other version locks
        // the screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The window background is transparent, so only the sized root layout shows over whatever
        // lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ConfigSettings.Mode configMode = AppConfig.mode;
        AlertState.active = true;
        setContentView(com.vodacom.tz.R.layout.activity_chromeless_webview_ultron);
        webView = findViewById(com.vodacom.tz.R.id.alert_web);
        infoText = findViewById(com.vodacom.tz.R.id.alert_txt_info);
        rootLayout = findViewById(com.vodacom.tz.R.id.alert_root);
        progressBar = findViewById(com.vodacom.tz.R.id.progressBar2);


        // The "pushm" parcel is needed: most of this method reads pushMessage fields without a
        // null check.
        pushMessage = this.getIntent().getParcelableExtra("pushm");
        // A positive id cancels that notification; the default of 0 means there is nothing to
        // cancel.
        int id = getIntent().getIntExtra("id", 0);
        try {
            if (id > 0) {
                PerformActions.cancelNotification(id, getApplicationContext());
            }

            CampaignDisplay.closeActiveCampaign(getApplicationContext());

            // The check runs only when a "from" extra is present. A missing extra keeps alert
            // mode, and so does "from" equal to "alert".
            if (getIntent() != null && (getIntent().getStringExtra("from") != null) && !getIntent().getStringExtra("from").equals("alert")) {
                isAlertMode = false;
            }
            if (pushMessage != null && isAlertMode && !recreatingView) {
                DialogManager dialogManager = DialogManager.getInstance();
                getApplicationContext();
                dialogManager.register(this, pushMessage.campaignId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "2" log is written only for non-preview messages in alert mode, and only on the
        // first build.
        if (isAlertMode && !pushMessage.preview && !recreatingView) {
            CampaignUtils.writeReportLog(this, pushMessage.campaignId, "2", pushMessage.immediate, 0);
        }

        context = getApplicationContext();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the c0_2.c call throws, url keeps the raw extra value.
            url = extras.getString("url");
            try {
                url = c0_2.c(context, url, pushMessage.campaignId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These branches replace only null extras. Empty strings are handled by the checks
            // after this block.
            if (extras.getString("method") != null) {
                method = extras.getString("method");
            } else {
                method = "GET";
            }
            if (extras.getString("open") != null) {
                openMode = extras.getString("open");
            } else {
                openMode = "W";
            }
            if (extras.getString("param") != null) {
                params = extras.getString("param");
            } else {
                params = "";
            }

            if (extras.getString("sendValues") != null) {
                sendValues = extras.getString("sendValues");
            } else {
                sendValues = "H";
            }

        }

        // These checks also cover empty-string extras. When there are no extras at all, the field
        // defaults stay as they are.
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        if (TextUtils.isEmpty(openMode)) {
            openMode = "W";
        }
        if (TextUtils.isEmpty(sendValues)) {
            sendValues = "H";
        }

        DeviceInfo.scheduleLocationService(this);

        View header = findViewById(com.vodacom.tz.R.id.header);
        ViewGroup videoLayout = findViewById(com.vodacom.tz.R.id.videoLayout);



        Window window = getWindow();
        try {
            // Starts from the current window attributes, sized full-screen and centred; the
            // branches below may narrow this.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;

            try {
                int height = 0;
                DisplayMetrics metrics = new DisplayMetrics();
                // On API 30 and up the height is the window bounds minus the top and bottom insets
                // of the navigation bar and display cutout. Example: bounds 2400 with insets 80
                // and 120 give 2200.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowMetrics windowMetrics = window.getWindowManager().getCurrentWindowMetrics();
                    Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()
                            | WindowInsets.Type.displayCutout());
                    int insetsWidth = insets.right;
                    int insetsHeight = insets.top + insets.bottom;
                    height = windowMetrics.getBounds().height() - insetsHeight;
                } else {
                    WindowManager windowManager = window.getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    display.getMetrics(metrics);
                    // Taking the larger dimension gives the portrait height even when the metrics
                    // are reported in landscape. Example: 1080 by 2340 gives 2340.
                    int h = metrics.heightPixels;
                    int w = metrics.widthPixels;
                    height = h > w ? h : w;
                }

                // A true result keeps the full-screen window. A false result lets the position
                // letter choose wrap-content height with centre, top or bottom gravity. Any other
                // letter, or an empty one, keeps the full-screen defaults set above.
                boolean isHeightNotNull = ViewStyler.setFrameLayoutHeight(context, rootLayout, pushMessage.displaySize, height);
                if (isHeightNotNull) {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    if (!TextUtils.isEmpty(pushMessage.position)) {
                        String pos = pushMessage.position;
                        if (pos.equalsIgnoreCase("c")) {
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.CENTER;
                        } else if (pos.equalsIgnoreCase("t")) {
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.TOP;
                        } else if (pos.equalsIgnoreCase("b")) {
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.BOTTOM;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The attributes are applied even if sizing threw, because the inner try catches that
            // failure first.
            window.setAttributes(layoutParams);
        } catch (Exception q) {
            q.printStackTrace();
        }

        // The info banner is shown only when infoText is non-empty. The text colour and background
        // tint are applied only when their strings are set.
        if (!TextUtils.isEmpty(pushMessage.infoText)) {
            infoText.setVisibility(View.VISIBLE);
            ViewStyler.setHtmlText(pushMessage.infoText, infoText);
            if (!TextUtils.isEmpty(pushMessage.infoTextColor)) {
                infoText.setTextColor(Color.parseColor(pushMessage.infoTextColor));
                ViewStyler.setIconTint(infoText, Color.parseColor(pushMessage.infoTextColor));
            }
            if (!TextUtils.isEmpty(pushMessage.infoBackgroundColor)) {
                // The existing background drawable is wrapped so the tint recolours it and keeps
                // its shape.
                Drawable defStyle = DrawableCompat.wrap(infoText.getBackground());
                DrawableCompat.setTint(defStyle, Color.parseColor(pushMessage.infoBackgroundColor));
                infoText.setBackground(defStyle);
            }
        } else {
            infoText.setVisibility(View.GONE);
        }

        infoText.setClickable(true);
        // A tap opens the message's deep link and marks the message canceled with a timestamp. It
        // sets actionTaken so no close log follows, writes "10" for previews and "3" otherwise,
        // then finishes.
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushActionHandler.openDeepLink(pushMessage, context);

                try {
                    AppPrefs pref = AppPrefs.getInstance(context);
                    pref.setCanceled(true);
                    pref.setLastCanceled(System.currentTimeMillis());
                    actionTaken = true;
                    if (pushMessage.preview) {
                        CampaignUtils.writeReportLog(context, pushMessage.campaignId, "10", pushMessage.immediate, 0);
                    } else {
                        CampaignUtils.writeReportLog(context, pushMessage.campaignId, "3", pushMessage.immediate, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // This inflated layout is the loading view handed to ProgressWebChromeClient.
        View nonVideoLayout = getLayoutInflater().inflate(com.vodacom.tz.R.layout.view_loading_video_ultron, null);

        webView.setVerticalScrollBarEnabled(false);
        webView.setFocusable(false);
        // Clearing the cache and using LOAD_NO_CACHE make each opening fetch fresh content from
        // the network.
        webView.clearCache(true);
        webView.setFocusableInTouchMode(true);
        // Compatibility mode lets an https page load some http subresources. Lifting the gesture
        // rule lets media start without a tap.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        try {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opening resets canceled to false. The exit paths (banner tap, flag URLs, unknown method,
        // onDestroy) set it back to true with a new timestamp.
        AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
        pref.setCanceled(false);
        pref.setLastCanceled(System.currentTimeMillis());

        // These headers go with the initial GET, with every intercepted navigation and in the
        // browser bundle. The POST in loadContent does not send them.
        extraHeaders = new HashMap<String, String>();
        extraHeaders.put("dt", "1");
        extraHeaders.put("zid", pref.getZid());
        extraHeaders.put("dimen", pref.getDeviceRes());
        extraHeaders.put("sdk", pref.getSdkVersion());
        extraHeaders.put("config", pref.getConfigVersion());
        extraHeaders.put("cid", pushMessage.campaignId);
        extraHeaders.put("a", DeviceInfo.getAndroidId(context));
        extraHeaders.put("lang", pref.getAppLanguage());
        extraHeaders.put("ip", DeviceInfo.getIpAddress(true));


        if (!TextUtils.isEmpty(params)) {
            // params is a comma-separated list of key names, and each value comes from
            // pref.getDecrypted(key). Empty entries are skipped, so "a,,b" yields a and b. In "H"
            // mode a key with the same name as a fixed header replaces that header.
            String[] keysArr = params.split(",");
            if (sendValues.equalsIgnoreCase("H")) {
                for (String key : keysArr) {
                    if (!TextUtils.isEmpty(key)) {
                        extraHeaders.put(key, pref.getDecrypted(key));
                    }
                }
            }

            // In "Q" mode the first key is added with "?" unless the URL already has one, and each
            // later key with "&". Example: ".../p" with params "a,b" becomes ".../p?a=v1&b=v2".
            // Values are encoded; keys are not.
            if (sendValues.equalsIgnoreCase("Q")) {
                for (String key : keysArr) {
                    if (!TextUtils.isEmpty(key)) {
                        if (url.contains("?")) {
                            url = url + "&" + key + "=" + Uri.encode(pref.getDecrypted(key));
                        } else {
                            url = url + "?" + key + "=" + Uri.encode(pref.getDecrypted(key));
                        }
                    }
                }
            }

        }


        // Does the same work as openExternalBrowser, inline: sets actionTaken, hands off with the
        // header bundle, logs "5" and finishes.
        if (openMode.equalsIgnoreCase("B")) {
            actionTaken = true;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Bundle bundle = new Bundle();
                if (extraHeaders != null) {
                    for (String key : extraHeaders.keySet()) {
                        bundle.putString(key, extraHeaders.get(key));
                    }
                }
                intent.putExtra("com.android.browser.headers", bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "5", pushMessage.immediate, 0);
            finish();
        } else if (openMode.equalsIgnoreCase("W")) {
            // URLs ending in ".php" are ignored. Other downloads are queued to DownloadManager
            // into the public Downloads folder, using a file name guessed from the URL, content
            // disposition and MIME type. Nothing is queued if the service is unavailable.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url,
                                            String userAgent, String contentDisposition, String mimetype,
                                            long contentLength) {
                    try {
                        if (url.endsWith(".php")) { // to eliminate file download
                        } else {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            if (dm != null) {
                                dm.enqueue(request);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // header is passed as the normal (non-video) view and videoLayout as the view used for
            // fullscreen video.
            chromeClient = new ProgressWebChromeClient(Activity_ChromeLess_WebView.this, header, videoLayout, nonVideoLayout, webView);
            chromeClient.fullscreenCallback = new BaseChromeClient.FullscreenCallback() {
                @Override
                public void onFullscreenToggled(boolean fullscreen) {
                    // Entering fullscreen sets the fullscreen and keep-screen-on flags and dims
                    // the system bars. Leaving clears both flags and shows the bars again.
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    } else {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            };
            // JavaScript is enabled only in "W" mode, the only mode that loads the page in this
            // view.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, String url) {

                    try {
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each finished load hides the progress bar, and pageDown(true) scrolls to the
                    // bottom of the page.
                    view.pageDown(true);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView webview, final String url) {
                    if (url != null && url.length() > 0 && (url.startsWith("http://") || url.startsWith("https://"))) {
                        try {
                            // Example: the first URL A is stored. A later URL B differs from A, so
                            // "5" is logged once and actionTaken becomes true. A repeat of A logs
                            // nothing.
                            if (firstUrlPending) {
                                firstLoadUrl = url;
                                firstUrlPending = false;
                            }
                            if (!actionTaken && !firstLoadUrl.equals(url)) {
                                actionTaken = true;
                                System.out.println("WEBVIEW firstLoadUrl  inside");
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "5", pushMessage.immediate, 0);
                            }
                            // Each flag is a plain substring match anywhere in the URL.
                            // "flag=success" and "flag=cancel" both log "3" and finish.
                            // "flag=action" runs the push action instead of logging. openUrl still
                            // runs after any of these branches.
                            if (!TextUtils.isEmpty(url) && url.contains("flag=success")) {
                                AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
                                pref.setCanceled(true);
                                pref.setLastCanceled(System.currentTimeMillis());

                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish(); // to close the current activity
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=cancel")) {
                                AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
                                pref.setCanceled(true);
                                pref.setLastCanceled(System.currentTimeMillis());

                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish(); // to close the current activity
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=action")) {
                                AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
                                pref.setCanceled(true);
                                pref.setLastCanceled(System.currentTimeMillis());
                                PushActionHandler.handlePushAction(getApplicationContext(), pushMessage);
                                finish(); // to close the current activity
                            }
                            PushActionHandler.openUrl(getApplicationContext(), url, webview, extraHeaders);
                        } catch (Exception e) {
                            webview.loadUrl(url, extraHeaders);
                        }
                    } else {
                        // let android handle the url
                        openExternalBrowser(Activity_ChromeLess_WebView.this, url);
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {


                    try {

                        // The bar is shown again when a new page starts after an earlier finish or
                        // error hid it.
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
                        // Hides the bar so it does not stay visible over an error page.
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

                @Override
                public boolean shouldOverrideUrlLoading(final WebView webview, final WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    if (url != null && url.length() > 0 && (url.startsWith("http://") || url.startsWith("https://"))) {
                        try {
                            if (firstUrlPending) {
                                firstLoadUrl = url;
                                firstUrlPending = false;
                            }
                            if (!actionTaken && !firstLoadUrl.equals(url)) {
                                actionTaken = true;
                                System.out.println("WEBVIEW firstLoadUrl  inside");
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "5", pushMessage.immediate, 0);
                            }
                            if (!TextUtils.isEmpty(url) && url.contains("flag=success")) {
                                AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
                                pref.setCanceled(true);
                                pref.setLastCanceled(System.currentTimeMillis());
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish(); // to close the current activity
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=cancel")) {
                                AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
                                pref.setCanceled(true);
                                pref.setLastCanceled(System.currentTimeMillis());
                                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "3", pushMessage.immediate, 0);
                                finish(); // to close the current activity
                            } else if (!TextUtils.isEmpty(url) && url.contains("flag=action")) {
                                AppPrefs pref = AppPrefs.getInstance(getApplicationContext());
                                pref.setCanceled(true);
                                pref.setLastCanceled(System.currentTimeMillis());
                                PushActionHandler.handlePushAction(getApplicationContext(), pushMessage);
                                finish(); // to close the current activity
                            }
                            PushActionHandler.openUrl(getApplicationContext(), url, webview, extraHeaders);
                        } catch (Exception e) {
                            webview.loadUrl(url, extraHeaders);
                        }
                    } else {
                        // let android handle the url
                        openExternalBrowser(Activity_ChromeLess_WebView.this, url);
                    }
                    return true;
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    try {
                        // The renderer was killed by the system rather than crashing
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !detail.didCrash()) {
                            DebugLogger.log(context, "System killed the WebView rendering process to reclaim memory. Recreating...");

                            if (webView != null) {
                                ((ViewGroup) findViewById(R.id.webview_container)).removeView(webView);
                                webView.destroy();
                                webView = null;

                                // Recreate the view and reload the page
                                recreatingView = true;
                                initView();
                                loadContent();
                            }
                            return true; // true = app will not crash
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            webView.setWebChromeClient(chromeClient);
        }

    }

    /**
     * Sends the request chosen by method. GET loads url with extraHeaders, and an empty url loads
     * nothing. POST sends a form body built from params. Any other method logs the value, marks
     * the message canceled and finishes.
     */
    public final void loadContent() {
        try {
            System.out.println("method === " + method);
            System.out.println("extraHeaders === " + extraHeaders);

            AppPrefs p = AppPrefs.getInstance(getApplicationContext());
            if (method.equalsIgnoreCase("GET")) {
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url, extraHeaders);
                }
            } else if (method.equalsIgnoreCase("POST")) {
                String postUrlHeader = "";

                // Example: params "a,b" gives the body "a=v1&b=v2&dt=1", and empty params give
                // just "dt=1". The values are encoded, so the body is plain ASCII.
                String[] keysArr = params.split(",");
                int count = 0;
                for (String key : keysArr) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (count == 0) {
                        postUrlHeader = key + "=" + Uri.encode(p.getDecrypted(key));
                    } else {
                        postUrlHeader = postUrlHeader + "&" + key + "=" + Uri.encode(p.getDecrypted(key));
                    }
                    count++;
                }

                postUrlHeader = TextUtils.isEmpty(postUrlHeader) ? "dt=1" : postUrlHeader + "&dt=1";
                System.out.println("POST url header === " + postUrlHeader);
                webView.postUrl(url, postUrlHeader.getBytes());
            } else {
                DebugLogger.log(context, "No valid method found to load webview and method is : " + method);

                try {
                    p.setCanceled(true);
                    p.setLastCanceled(System.currentTimeMillis());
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
     * pauseTimers pauses JavaScript timers for every WebView in the process; onResume undoes this.
     */
    @Override
    public void onPause() {

        super.onPause();

        if (webView != null) {
            // Notify the WebView that it's now in the background and to not execute any code
            webView.onPause();
            // Pause all layout and JS timers including the redraw of the view
            webView.pauseTimers();
        }

        // A pause that is not part of finishing, such as pressing home, logs "52" once. This
        // happens only if no action has been recorded yet.
        if (!isFinishing()) {
            if (!actionTaken) {
                actionTaken = true;
                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "52", pushMessage.immediate, 0);
                DebugLogger.log(this, "Campaign closed by pressing device home button");
            }
        }

    }

    /**
     * Marks the message canceled, then detaches and destroys the web view and drops the chrome
     * client. The "17" log is written only in alert mode when nothing has set actionTaken.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (context != null) {
                AppPrefs pref = AppPrefs.getInstance(context);
                pref.setCanceled(true);
                pref.setLastCanceled(System.currentTimeMillis());
            }

            if (webView != null) {
                // The view is removed from its parent before destroy(), so no layout still holds a
                // destroyed view.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                webView.removeAllViews();
                webView.setWebChromeClient(null);
                webView.destroy();
            }
            webView = null;
            chromeClient = null;

            if (isAlertMode && pushMessage != null && !actionTaken) {
                CampaignUtils.writeReportLog(getApplicationContext(), pushMessage.campaignId, "17", pushMessage.immediate, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This resumes the WebView again and allows for calling of all the layout, rendering, and JS timers.
        if (webView != null) {
            // Resumes in the reverse order of onPause: timers first, then the view.
            webView.resumeTimers();
            // Lastly, notify WebView that it's active again
            webView.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen styling is applied again, based on displaySize, each time the window regains
        // focus.
        if (hasFocus) if (pushMessage != null) {
            ViewStyler.applyFullscreen(getWindow(), pushMessage.displaySize);
        }
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the first chance to handle back, then the web history. super is
        // never called, so the back key never closes the activity.
        if ((chromeClient == null || !chromeClient.onBackPressed()) && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, and initView calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initView();
        loadContent();
    }
}
