package app.notification;

import androidx.core.app.NotificationCompat;

/** The expanded picture of a campaign notification, with its title and summary. */
public class PictureStyle extends NotificationCompat.BigPictureStyle {
    public CharSequence title;
    public CharSequence summaryText;
    public boolean showSummary;

    void applyTexts() {
        if (title != null) setBigContentTitle(title);
        if (showSummary) setSummaryText(summaryText);
    }
}
