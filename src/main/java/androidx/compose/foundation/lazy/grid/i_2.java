package androidx.compose.foundation.lazy.grid;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** The app's own helpers under a shrunk name (not Compose's). g logs a failed impression read. */
public final class i_2 {

    public static final Consumer<Throwable> g =
            error -> Log.w("Campaign", "Impression store read fail: " + error.getMessage());
}
