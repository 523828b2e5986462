package androidx.core.util;

import android.content.Context;

import app.util.DebugLogger;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/** Builds request URLs on the base URL, and logs caught errors of the campaign layer. */
public final class RequestUrls {
    /** The base URL, then the path, appended to the builder. */
    public static String onBaseUrl(StringBuilder builder, String path) {
        return builder.append(Constant.getBaseUrl()).append(path).toString();
    }

    /** Logs the message in the builder followed by the error. */
    public static void logError(Exception e, StringBuilder message, Context context) {
        e.printStackTrace();
        DebugLogger.log(context, message.append(e.getMessage()).toString());
    }
}
