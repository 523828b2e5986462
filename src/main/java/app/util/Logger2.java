package app.util;

import android.content.Context;

/** The campaign log under the name the device helpers use. */
public final class Logger2 {
    public static void log(Context context, String message) {
        DebugLogger.log(context, message);
    }
}
