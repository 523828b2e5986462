package androidx.compose.foundation.layout;

import android.os.Bundle;

/**
 * The app's request-path helper under its shrunk name.
 */
public final class b_2 {

    private b_2() {
    }

    /** The path followed by the value, as in "roaming/partner/get-partner/" + id. */
    public static String concat(String path, String value) {
        return path + value;
    }

    /** A bundle holding one string, as in the caller source of a screen to open. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
