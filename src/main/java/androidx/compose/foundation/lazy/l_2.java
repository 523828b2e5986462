package androidx.compose.foundation.lazy;

import android.util.Pair;

import campaigns.InstallationResult;
import io.reactivex.functions.Function;

/** The app's own helpers under a shrunk name (not Compose's). b makes an install's id and token one result. */
public final class l_2 {

    public static final Function<Pair<String, String>, InstallationResult> b =
            fields -> new InstallationResult(fields.first, new InstallationResult.Token(fields.second));
}
