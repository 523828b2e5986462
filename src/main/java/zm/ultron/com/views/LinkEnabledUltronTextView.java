/*
 * Shows text with links made by Linkify. Once enableLinkMovement is called, a tap that ends on a
 * link closes the host screen, or the dialog when no activity was given. The touch handler tests
 * the lifting touch against the ClickableSpans before the standard LinkMovementMethod follows the
 * link.
 */
package zm.ultron.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a campaign, with its web links, numbers and addresses clickable; a link followed
 * closes the campaign's screen or dialog.
 */
public class LinkEnabledUltronTextView extends AppCompatTextView {
    public Activity activity;
    public Dialog dialog;

    public LinkEnabledUltronTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinksText(CharSequence text) {
        setText(text);
        // Linkify runs after setText because it adds its spans to the text the view now holds.
        Linkify.addLinks(this, Linkify.ALL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void enableLinkMovement() {
        setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                // The hit test uses the same lifting event before super fires the span's click, so
                // the link opens and then the host closes; a set activity wins over a dialog.
                boolean onLink = event.getAction() == MotionEvent.ACTION_UP && isOnLink(widget, buffer, event);
                boolean handled = super.onTouchEvent(widget, buffer, event);
                if (onLink) {
                    if (activity != null) activity.finish();
                    else if (dialog != null) dialog.dismiss();
                }
                return handled;
            }
        });
    }

    private static boolean isOnLink(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) return false;
        // Moves the touch into layout coordinates: a touch at x 120 with 16 px of left padding and
        // no scroll gives 104.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        return buffer.getSpans(off, off, ClickableSpan.class).length != 0;
    }
}
