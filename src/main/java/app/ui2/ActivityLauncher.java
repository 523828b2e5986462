/*
 * Starts an activity of the given class from the given context with a plain explicit intent,
 * carrying no extras or flags.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
    public static void start(Context context, Class<?> activityToStart) {
        Intent intent = new Intent(context, activityToStart);
        context.startActivity(intent);
    }
}
