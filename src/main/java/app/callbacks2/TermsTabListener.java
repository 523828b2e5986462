/*
 * Loads the legal text for the selected tab of the splash screen's terms view from app assets into
 * a WebView. Tab 0 shows terms and tab 1 privacy, each from a "-sw" file when the language
 * preference is "sw" and from the plain file otherwise. The file is read fully through
 * StreamUtils.readStream and handed to the WebView as HTML.
 */
package app.callbacks2;

import android.content.res.AssetManager;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;

import java.io.InputStream;

import app.io.StreamUtils;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.SplashScreenActivity;

public class TermsTabListener implements TabLayout.OnTabSelectedListener {

    public final WebView webView;
    public final AssetManager assets;
    public final SplashScreenActivity activity;

    public TermsTabListener(SplashScreenActivity activity, AssetManager assets, WebView webView) {
        this.activity = activity;
        this.assets = assets;
        this.webView = webView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            // The terms file is the default, so tab positions other than 0 and 1 also show terms.
            String fileTerms = AppUtils.getPreference(activity, "language", "sw").equals("sw") ? "terms-sw.txt" : "terms.txt";

            // tab position
            switch (tab.getPosition()) {
                case 1:
                    // privacy
                    fileTerms = AppUtils.getPreference(activity, "language", "sw").equals("sw") ? "privacy-sw.text" : "privacy.text";
                    break;
                case 0:
                    // terms and conditions
                    fileTerms = AppUtils.getPreference(activity, "language", "sw").equals("sw") ? "terms-sw.txt" : "terms.txt";
                    break;

            }

            // Any failure, such as a missing asset, is swallowed and leaves the WebView content as
            // it was.
            InputStream input = assets.open(fileTerms, AssetManager.ACCESS_BUFFER);
            String text = StreamUtils.readStream(input);
            input.close();

            // The text is URI-encoded before loadData so that characters such as # or % survive
            // being placed in a data URL.
            webView.loadData(android.net.Uri.encode(text), "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
