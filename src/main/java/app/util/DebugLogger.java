package app.util;

import android.content.Context;
import android.util.Log;

/**
 * Log of the campaign layer. It is uninitialized until reset is called; in testing mode lines go
 * to the debug level, else to the info level.
 */
public final class DebugLogger {
    public static final String TAG = "Campaign";
    public static Boolean testing;

    public static boolean isUninitialized() {
        return testing == null;
    }

    public static void reset(Context context, boolean isTesting) {
        testing = isTesting;
    }

    public static void log(Context context, String message) {
        if (Boolean.TRUE.equals(testing)) Log.d(TAG, String.valueOf(message));
        else Log.i(TAG, String.valueOf(message));
    }
}
