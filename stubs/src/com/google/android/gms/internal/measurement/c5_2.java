package com.google.android.gms.internal.measurement;

import androidx.collection.SimpleArrayMap;

/**
 * Stand-in for Play services measurement: flag overrides, by package and then by flag name.
 */
public final class c5_2 {
    public final SimpleArrayMap<String, SimpleArrayMap<String, String>> overrides;

    public c5_2(SimpleArrayMap<String, SimpleArrayMap<String, String>> overrides) {
        this.overrides = overrides;
    }
}
