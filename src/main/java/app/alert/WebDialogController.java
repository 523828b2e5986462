package app.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Puts a web view showing url into a campaign dialog's or screen's root view. */
public class WebDialogController {

    public final Context context;
    public final String url;
    public WebView webView;

    public WebDialogController(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** dialog, when given, is the dialog that holds root. */
    public void setup(View root, Window window, Dialog dialog) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) root).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }
}
