package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The notification builder of the campaign layer: NotificationCompat.Builder whose notification
 * fields, content intent, colour and progress the callers set as fields; build() applies them.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    /** Its icon, ticker, vibration, delete intent and flags go into the notification built. */
    public final Notification notification = new Notification();
    public NotificationCompat.Style style;
    public PendingIntent contentIntent;
    public int color;
    public int progress;
    public int progressMax;
    public boolean progressIndeterminate;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Texts longer than a notification shows are cut (5120 characters). */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        return NotificationCompat.Builder.limitCharSequenceLength(text);
    }

    public static CharSequence formatText(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public static CharSequence limitLength(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public NotificationBuilder setTitle(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** Sets or clears a Notification.FLAG_ bit. */
    public void setFlag(int flag, boolean on) {
        if (on) notification.flags |= flag;
        else notification.flags &= ~flag;
    }

    @Override
    public NotificationCompat.Builder setStyle(NotificationCompat.Style style) {
        this.style = style;
        return super.setStyle(style);
    }

    @Override
    public Notification build() {
        if (notification.icon != 0) setSmallIcon(notification.icon);
        setTicker(notification.tickerText);
        setVibrate(notification.vibrate);
        setDeleteIntent(notification.deleteIntent);
        setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        setContentIntent(contentIntent);
        setColor(color);
        setProgress(progressMax, progress, progressIndeterminate);
        if (style instanceof NotificationContent) ((NotificationContent) style).applyTitle();
        if (style instanceof PictureStyle) ((PictureStyle) style).applyTexts();
        return super.build();
    }
}
