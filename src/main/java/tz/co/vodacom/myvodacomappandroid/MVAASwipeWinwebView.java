/*
 * Shows a web page inside the app under a toolbar whose title and URL come from the starting
 * intent's "title" and "page" extras. JavaScript, wide viewport and DOM storage are enabled. A
 * progress bar follows loading through the chrome client, and the view client shows and hides it
 * around each page.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.common.util.concurrent.ActionBarHelper;
import com.vodacom.tz.R;

public class MVAASwipeWinwebView extends AppCompatActivity {

    public WebView webView;
    public Intent intent;
    public ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_v_a_a_swipe_web_view);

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
        // Reads the title from the intent before the null check below, so the starting intent is
        // expected to carry a "title" extra.
        title.setText(intent.getStringExtra("title"));


        // The WebView and progress bar are only looked up inside this block, and both are used
        // after it.
        if (intent != null) {
            webView = findViewById(R.id.webview);
            progressBar = findViewById(R.id.progress);
            // loadUrl is called before the overview, viewport and DOM storage settings are
            // applied, so those settings take effect on the WebView from that call onward.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(intent.getStringExtra("page"));
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);
        }



        // A 0–100 range matches the scale WebChromeClient reports. Starting at 1 shows a sliver of
        // progress before the first callback.
        progressBar.setMax(100);
        progressBar.setProgress(1);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden when a page finishes and shown again in onPageStarted, so each new
                // navigation brings the bar back.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }
}
