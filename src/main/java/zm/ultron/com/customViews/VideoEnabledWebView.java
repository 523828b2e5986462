package zm.ultron.com.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The campaign screens' web view, whose full-screen video BaseChromeClient shows. */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
