/*
 * Cancels the restart alarm for the StartUp service that was set under a given request code, if
 * there is one.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** The alarms that restart the campaign layer's start-up service, by request code. */
public final class SchedulerAlarms {
    public static void cancelAlarm(Context context, int requestCode) {
        Intent restart = new Intent().setClassName(context, "com.ralravel.services.StartUp");
        // FLAG_NO_CREATE yields null when no matching PendingIntent exists, so nothing is created
        // just to be cancelled; the intent and request code must match those used when scheduling.
        PendingIntent pending = PendingIntent.getService(context, requestCode, restart,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pending != null && alarms != null) {
            alarms.cancel(pending);
            pending.cancel();
        }
    }
}
