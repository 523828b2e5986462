package zm.ultron.com.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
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
                boolean onLink = super.onTouchEvent(widget, buffer, event);
                if (onLink && event.getAction() == MotionEvent.ACTION_UP) {
                    if (activity != null) activity.finish();
                    else if (dialog != null) dialog.dismiss();
                }
                return onLink;
            }
        });
    }
}
