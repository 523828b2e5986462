/*
 * Registers the two notification channels with the system notification service; below Android 8.0
 * it does nothing.
 */
package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The notification channels of the campaign layer: "PUSH" for campaigns, "FOREGROUND" for its service. */
public final class NotificationChannels {
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager no channel is created and nothing fails.
        if (manager == null) return;
        // HIGH lets campaign notifications pop up, while MIN keeps the service's own notification
        // quiet.
        manager.createNotificationChannel(new NotificationChannel("PUSH", "Offers", NotificationManager.IMPORTANCE_HIGH));
        manager.createNotificationChannel(new NotificationChannel("FOREGROUND", "Offers service", NotificationManager.IMPORTANCE_MIN));
    }
}
