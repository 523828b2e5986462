// Stand-in for a Firebase In-App Messaging internal under a shrunk name (not served): b reads the
// campaign id of a stored impression (an id with the time it was shown).
package com.google.android.gms.measurement.internal;

import java.util.Map;

import io.reactivex.functions.Function;

public final class b0_2 {

    public static final Function<Map.Entry<String, Long>, String> b = Map.Entry::getKey;
}
