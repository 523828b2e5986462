package androidx.compose.foundation.gestures;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.functions.Function;

/** The app's own helpers under a shrunk name (not Compose's). i lists the stored impressions. */
public class a_2 {

    public static final Function<Map<String, Long>, Iterable<Map.Entry<String, Long>>> i =
            impressions -> new ArrayList<>(impressions.entrySet());
}
