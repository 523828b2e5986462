package com.vallevel.rbtsdkui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The consent gateway's page: opens third_party_url and, when the page goes on to return_url,
 * hands that URL back as cg_rurl. A page that fails to load hands back cg_error instead.
 */
public class CGWebViewActivity extends AppCompatActivity {

    public WebView webView;
    public String returnUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        returnUrl = getIntent().getStringExtra("return_url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    finishWith("cg_error", "cg_error");
                }
            }
        });
        String url = getIntent().getStringExtra("third_party_url");
        if (url == null || url.isEmpty()) {
            finishWith("cg_error", "cg_error");
            return;
        }
        webView.loadUrl(url);
    }

    /** True when url is the return URL: the consent is over and the page closes with it. */
    public boolean handleUrl(String url) {
        if (returnUrl != null && !returnUrl.isEmpty() && url != null && url.startsWith(returnUrl)) {
            finishWith("cg_rurl", url);
            return true;
        }
        return false;
    }

    public void finishWith(String key, String value) {
        setResult(Activity.RESULT_OK, new Intent().putExtra(key, value));
        finish();
    }
}
