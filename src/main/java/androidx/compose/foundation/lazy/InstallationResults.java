package androidx.compose.foundation.lazy;

import android.util.Pair;

import campaigns.InstallationResult;
import io.reactivex.functions.Function;

/** The app's own helper (not Compose's): fromIdAndToken makes an install's id and token one result. */
public final class InstallationResults {

    public static final Function<Pair<String, String>, InstallationResult> fromIdAndToken =
            fields -> new InstallationResult(fields.first, new InstallationResult.Token(fields.second));
}
