/*
 * Opens the URL from the intent's "page" extra inside the app, titled by its "title" extra, with a
 * progress bar and back-key navigation through the page history. When the title is "Playinc" or
 * "My Muze", it first shows a terms dialog through AppUtils.showTermsWithConsent and stores the
 * user's answer as a boolean preference. The page loads regardless of that answer, because loadUrl
 * is called outside the consent callback. InPageWebViewClient keeps every followed link in this
 * WebView and drives the progress bar's visibility.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.common.util.concurrent.ActionBarHelper;
import com.vodacom.tz.R;

import callbacks.BooleanCallback;
import app.ui2.AppUtils;

public class MVAAwebView extends AppCompatActivity {

    public WebView webView;
    public Intent intent;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_v_a_aweb_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        intent = getIntent();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setDisplayOptions(actionBar, false, true, false);
        }

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = toolbar.findViewById(R.id.title);
        title.setText(intent.getStringExtra("title"));

        // equals is called directly on the "title" extra, so the intent must carry one. Only the
        // exact strings "Playinc" and "My Muze" trigger a consent dialog.
        if (intent.getStringExtra("title").equals("Playinc")) {
            String selectedLanguage = AppUtils.getPreference(MVAAwebView.this, "language", "sw");

            // The sw branch and the other-language branch pass the same file name and preference
            // key, so the saved language makes no difference to the call made here.
            if (selectedLanguage.equals("sw")) {
                AppUtils.showTermsWithConsent(MVAAwebView.this, "playinc_privacy.text", new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // Saves the answer under "playinc_privacy". apply writes asynchronously,
                        // so the value is in memory at once but may reach disk later.
                        AppUtils.getPreferences(MVAAwebView.this).edit().putBoolean("playinc_privacy", result).apply();
                    }
                });
            }else{
                AppUtils.showTermsWithConsent(MVAAwebView.this,"playinc_privacy.text", new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        AppUtils.getPreferences(MVAAwebView.this).edit().putBoolean("playinc_privacy", result).apply();
                    }
                });
            }
        }else if (intent.getStringExtra("title").equals("My Muze")) {
            String selectedLanguage = AppUtils.getPreference(MVAAwebView.this, "language", "sw");

            if (selectedLanguage.equals("sw")) {
                AppUtils.showTermsWithConsent(MVAAwebView.this,  "my_muze_privacy.text", new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // Same pattern as Playinc, stored under "my_muze_privacy".
                        AppUtils.getPreferences(MVAAwebView.this).edit().putBoolean("my_muze_privacy", result).apply();
                    }
                });
            }else{
                AppUtils.showTermsWithConsent(MVAAwebView.this, "my_muze_privacy.text", new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        AppUtils.getPreferences(MVAAwebView.this).edit().putBoolean("my_muze_privacy", result).apply();
                    }
                });
            }
        }

        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Gives the WebView focus so keyboard input goes to the page.
        webView.requestFocus();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // setSafeBrowsingEnabled exists only from API 26 (Oreo), hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }

        // Remote debugging of web contents is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Compatibility mode lets the WebView decide which insecure sub-resources it loads on
        // secure pages, instead of blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        final AppCompatActivity activity = this;

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports progress on a 0-100 scale.
                progressBar.setProgress(progress);
            }
        });
        webView.setWebViewClient(new InPageWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(intent.getStringExtra("page"));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history. Only when there is nothing to go back to does
        // it fall through and close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Inner class so it can reach the activity's progressBar.
     */
    public class InPageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL the page navigates to is loaded in this same view. Returning true marks
            // the navigation as handled here, so no other app is asked to open it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on each page start and hidden on finish, mirroring the progress updates from
            // the chrome client.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
