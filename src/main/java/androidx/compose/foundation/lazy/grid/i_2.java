package androidx.compose.foundation.lazy.grid;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * The app's own helpers under a shrunk name (not Compose's). logReadFailure logs a failed
 * impression read; requireNonNull checks that a value is there.
 */
public final class i_2 {

    public static final Consumer<Throwable> logReadFailure =
            error -> Log.w("Campaign", "Impression store read fail: " + error.getMessage());

    /** Returns value, or throws NullPointerException with the message when it is null. */
    public static <T> T requireNonNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
