package androidx.compose.foundation.gestures;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Builds the request URLs of the enterprise self-care screens.
 */
public class PathBuilder {

    /** Appends the enterprise base URL and the path to the builder and gives the URL. */
    public static String appendPath(StringBuilder builder, String path) {
        return builder.append(Constant.getSpocBaseUrl()).append(path).toString();
    }
}
