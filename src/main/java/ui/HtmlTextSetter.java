package ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.campaign.ViewStyler;

/** Shows a campaign's info text as HTML, with its links opening when tapped. */
public final class HtmlTextSetter {

    private HtmlTextSetter() {
    }

    public static void setHtmlText(Context context, TextView textView, String html, String link) {
        ViewStyler.setHtmlText(html, textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
