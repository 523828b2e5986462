/*
 * Shows one of three web pages in a WebView, chosen by the "load" extra: FAQ, terms and
 * conditions, or a contest page. For FAQ and terms, the page address is fetched from the server
 * through request objects that report to a ResponseCallback. The page is then loaded, with an auth
 * header added when k_2.K() is true. For the contest, the address is built locally by placing an
 * AES-encrypted, hex-encoded msisdn into a configured template. initViews switches on webViewType,
 * which only getScreenName sets, so getScreenName must run first. Failures hide the WebView and
 * show a message chosen by network connectivity.
 */
package com.vallevel.rbtsdkui.activities;

import app.api.PreferenceStore;
import app.api.PreviewRecommendationCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.background.ResponseHandler;
import app.crypto.KeyHolder;
import app.network.CampaignOverlay;
import app.network.FaqRequest;
import app.rbt.SdkState;
import app.ui.BaseActivity;
import callback.ResponseCallback;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.k_2;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WebViewActivity extends BaseActivity {

    /**
     * Shown in place of the WebView on any load or fetch failure.
     */
    public TextView errorView;
    public WebView webView;
    /**
     * Starts as the "value" extra. The FAQ and terms callbacks overwrite it with the fetched
     * address; the contest branch uses it only when no template address can be built.
     */
    public String url;
    public String heading;
    public ProgressBar progressBar;
    public AppConstant.WebViewType webViewType;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public String getScreenName() {
        // Reads the intent extras as a side effect; initViews depends on the webViewType set here.
        heading = getIntent().getStringExtra("heading");
        url = getIntent().getStringExtra("value");
        webViewType = (AppConstant.WebViewType) getIntent().getSerializableExtra("load");
        return "WebViewActivity";
    }

    @Override
    public void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        errorView = findViewById(R.id.error_view);

        webView = findViewById(R.id.webView);
        // The cache is disabled so each visit fetches the page anew. JavaScript and DOM storage
        // are enabled for the loaded pages.
        if (webView.getSettings() != null) {
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at full progress; the error paths hide it themselves.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                                  WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);

                webView.setVisibility(View.GONE);

                // The offline message is shown only when no active connected network exists;
                // otherwise the generic web view error is shown.
                if (isNetworkAvailable())
                    errorView.setText(R.string.err_webview);
                else
                    errorView.setText(R.string.error_handler_mobile_network);

                errorView.setVisibility(View.VISIBLE);
            }

            // On both overloads, a page that navigates to the configured contest exit address
            // (compared ignoring case) closes the activity, but only while the contest is enabled.
            // Returning false lets the WebView load every URL itself.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (k_2.isContestEnabled()
                        && AppConfigDataManipulator.getBaseline2DtoAppConfig()
                                                   .getContestFeatureDTO()
                                                   .getExit_url()
                                                   .equalsIgnoreCase(url)) {
                    finish();
                }

                return false;
            }

            // Deprecated string form of the same check, for callers that use the older callback.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
                String url = urlString;
                if (k_2.isContestEnabled()
                        && AppConfigDataManipulator.getBaseline2DtoAppConfig()
                                                   .getContestFeatureDTO()
                                                   .getExit_url()
                                                   .equalsIgnoreCase(url)) {
                    finish();
                }
                return false;
            }

        });

        // There is no default case: any other type leaves the WebView as the layout defines it,
        // with no load.
        switch (webViewType) {
            // FAQ page
            case FAQ:
                progressBar.setVisibility(View.VISIBLE);

                RbtContentApi rbtContentApi = SdkState.getInstance().getServiceManager();
                ResponseCallback faqCallback = new ResponseCallback() {
                    @Override
                    public void failure(String message) {
                        progressBar.setVisibility(View.GONE);

                        webView.setVisibility(View.GONE);

                        if (isNetworkAvailable())
                            errorView.setText(R.string.err_webview);
                        else
                            errorView.setText(R.string.error_handler_mobile_network);

                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void success(Object response) {
                        FAQDTO dto = (FAQDTO) response;
                        errorView.setVisibility(View.GONE);
                        url = dto.getFaq();
                        // A missing or empty FAQ address falls back to a fixed address.
                        if (url == null || url.isEmpty()) {
                            url = "http://content-provider.example/";
                        }

                        // When k_2.K() is true, the page request carries one extra header whose
                        // name and value come from Configuration.
                        if (k_2.K()) {
                            String key = Configuration.getAuthKey();
                            String authentication = Configuration.getAuthValue();
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put(key, authentication);
                            webView.loadUrl(url, extraHeaders);
                        } else {
                            webView.loadUrl(url);
                        }
                        webView.setVisibility(View.VISIBLE);
                    }
                };
                String faqLanguage = SdkState.getInstance().getLanguage();
                // The handler pairs the service manager with the callback, so the request's result
                // reaches faqCallback.
                ResponseHandler faqHandler = new ResponseHandler(rbtContentApi, faqCallback, 1);
                // set up the shared API instance before sending the request
                ApiFacade.getInstance();
                // The request is built from the current SDK language and started through retry().
                new FaqRequest(faqLanguage, faqHandler).retry();
                break;
            // terms and conditions page
            case TNC:
                progressBar.setVisibility(View.VISIBLE);
                RbtContentApi rbtContentApi1 = SdkState.getInstance().getServiceManager();
                ResponseCallback tncCallback = new ResponseCallback() {
                    @Override
                    public void failure(String message) {
                        progressBar.setVisibility(View.GONE);

                        webView.setVisibility(View.GONE);

                        if (isNetworkAvailable())
                            errorView.setText(R.string.err_webview);
                        else
                            errorView.setText(R.string.error_handler_mobile_network);
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void success(Object response) {
                        TnCDTO dto = (TnCDTO) response;
                        errorView.setVisibility(View.GONE);
                        url = dto.getTerms();
                        // A missing or empty terms address falls back to the same fixed address as
                        // FAQ.
                        if (url == null || url.isEmpty()) {
                            url = "http://content-provider.example/";
                        }
                        if (k_2.K()) {
                            String key = Configuration.getAuthKey();
                            String authentication = Configuration.getAuthValue();
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put(key, authentication);
                            webView.loadUrl(url, extraHeaders);
                        } else {
                            webView.loadUrl(url);
                        }
                        webView.setVisibility(View.VISIBLE);
                    }
                };
                String tncBaseUrl = SdkState.getInstance().getBaseUrl();
                // Terms use the SDK base URL and a CampaignOverlay started with execute(), where
                // FAQ uses FaqRequest; results still reach tncCallback.
                PreviewRecommendationCallback tncHandler =
                        new PreviewRecommendationCallback(rbtContentApi1, tncCallback, 1);
                // set up the shared API instance before sending the request
                ApiFacade.getInstance();
                new CampaignOverlay(tncBaseUrl, tncHandler).execute();
                break;
            // contest page
            case CONTEST_PROMOTION:
                // The contest page lets the user's rotation setting decide the orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                progressBar.setVisibility(View.VISIBLE);

                // Stays empty when the app config has no contest feature, which leaves the
                // intent's "value" as the only address.
                String contestURL = "";
                if (AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO()
                        != null) {
                    contestURL = AppConfigDataManipulator.getBaseline2DtoAppConfig()
                                                         .getContestFeatureDTO()
                                                         .getContest_url();
                }

                Context context = this;
                // The key comes from a string resource, and KeyHolder.key serves as the CBC
                // initialization vector.
                String key = context.getString(R.string.onmo_contest_encryption_key);

                PreferenceStore preferenceManager = PreferenceStore.getInstance(WebViewActivity.this);
                String msisdn = preferenceManager.getMsisdn();
                String encryptedMsisdn = null;
                byte[] initializationVector = KeyHolder.key;
                byte[] encrypted;

                try {

                    // A null msisdn throws here. The catch then sets url to null, so the screen
                    // goes back below.
                    byte[] msisdnBytes = msisdn.getBytes("utf-8");

                    SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("utf-8"),
                            "AES");

                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
                            new IvParameterSpec(initializationVector));

                    // getOutputSize includes the padding. Example: a 12-byte msisdn pads to one
                    // 16-byte block. update writes the whole blocks it can, and doFinal appends
                    // the rest at offset enc.
                    int ctLength =
                            cipher.getOutputSize(msisdnBytes.length);
                    encrypted = new byte[ctLength];
                    int enc =
                            cipher.update(msisdnBytes, 0,
                                    msisdnBytes.length, encrypted, 0);
                    cipher.doFinal(encrypted, enc);

                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < encrypted.length; i++) {
                        // The mask stops negative bytes from sign-extending, so every byte becomes
                        // exactly two hex digits. Example: byte -1 gives "ff", upper-cased to
                        // "FF". 16 bytes give 32 characters.
                        builder.append(String.format("%02x", encrypted[i] & 0xff));
                    }

                    encryptedMsisdn = builder.toString().toUpperCase();

                } catch (Exception e) {
                    System.out.println("Exception while encoding" + e);
                    url = null;
                }

                // The address is replaced only when both the template and the encrypted value are
                // non-empty; otherwise url keeps its earlier value.
                if (contestURL != null && !TextUtils.isEmpty(contestURL) &&
                        encryptedMsisdn != null && !TextUtils.isEmpty(encryptedMsisdn)) {
                    url = contestURL.replace("<Encrypted MSISDN>", encryptedMsisdn);
                }

                // With no usable address, the screen goes back instead of loading a blank page.
                if (url == null || url.isEmpty()) {
                    this.onBackPressed();
                    break;
                }
                webView.loadUrl(url);
                webView.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void initData() {
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color_profile_items);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_titlt_color_profile_items);
        setTitleText(heading);
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // The hardware back key first steps back through the WebView's history and
                    // only closes the screen when there is none; the key is always consumed.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void prepareState(Bundle bundle) {
    }

    @Override
    public void handleIntent(Intent intent) {
        // Only the heading is refreshed here; the other extras are read in getScreenName.
        if (intent.hasExtra("heading")) {
            heading = getIntent().getStringExtra("heading");
        }
    }
}
