package androidx.core.util;

import android.content.Context;
import android.util.Log;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Builds request URLs on the base URL, and logs the errors of the campaign actions.
 */
public class c_2 {

    /** Appends the base URL and the path to the builder and gives the URL. */
    public static String c(StringBuilder builder, String path) {
        return builder.append(Constant.getBaseUrl()).append(path).toString();
    }

    /** Logs the error after the message begun in the builder. */
    public static void d(Throwable error, StringBuilder message, Context context) {
        Log.e("Campaign", message.append(error.getMessage()).toString(), error);
    }
}
