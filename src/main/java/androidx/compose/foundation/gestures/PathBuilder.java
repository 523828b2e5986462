package androidx.compose.foundation.gestures;

/**
 * p_2.c under the name SpocViewBill calls it by: the full URL of an API path.
 */
public class PathBuilder {
    public static String appendPath(StringBuilder builder, String path) {
        return p_2.c(builder, path);
    }
}
