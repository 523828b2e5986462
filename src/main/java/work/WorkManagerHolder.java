/*
 * Gives the app's code one static route to the WorkManager of a context.
 */
package work;

import android.content.Context;

import androidx.work.WorkManager;

/** The app's WorkManager. */
public final class WorkManagerHolder {
    public static WorkManager getInstance(Context context) {
        return WorkManager.getInstance(context);
    }
}
