/*
 * Shows a chat page from the bundled asset chat.html in a WebView, with a toolbar close button
 * that finishes the activity. JavaScript, DOM storage and script-opened windows are enabled, Safe
 * Browsing is turned on from API 26, and remote WebView debugging follows the app's debuggable
 * flag. A nested WebViewClient hides the progress bar once the page finishes loading, and the
 * WebChromeClient consumes console messages.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vodacom.tz.R;

public class LiveChat extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * onPageFinished reads the outer progressBar field, which onCreate assigns before the WebView
     * starts loading.
     */
    private class ChatWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Returning the default answer (false) lets links open inside this WebView rather than
         * being handed to another app.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
            com.google.common.util.concurrent.a_2.b(actionBar,false,true,false);

        toolbar.findViewById(R.id.close).setOnClickListener(view -> finish());

        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.progress);

        webView.setWebViewClient(new ChatWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        // The flag is checked on the running application info, so debugging is on only for builds
        // marked debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {

                cm.message();

                cm.lineNumber();

                cm.sourceId();

                // Returning true marks every console message as handled, so the WebView does not
                // log it itself.
                return true;

            }

        });
        // Loading starts only after both clients are set, so the first onPageFinished already
        // reaches ChatWebViewClient.
        webView.loadUrl ("file:android_asset/chat.html");
    }
}
