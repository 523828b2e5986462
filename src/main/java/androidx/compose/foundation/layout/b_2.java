package androidx.compose.foundation.layout;

/**
 * The app's request-path helper under its shrunk name.
 */
public final class b_2 {

    private b_2() {
    }

    /** The path followed by the value, as in "roaming/partner/get-partner/" + id. */
    public static String i(String path, String value) {
        return path + value;
    }
}
