package app.notification;

import androidx.core.app.NotificationCompat;

/** The expanded text of a campaign notification, with its title. */
public class NotificationContent extends NotificationCompat.BigTextStyle {
    public CharSequence title;
    public CharSequence bigContentTitle;

    public NotificationContent setBody(CharSequence body) {
        bigText(body);
        return this;
    }

    void applyTitle() {
        CharSequence text = title != null ? title : bigContentTitle;
        if (text != null) setBigContentTitle(text);
    }
}
