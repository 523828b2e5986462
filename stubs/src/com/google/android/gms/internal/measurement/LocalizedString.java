package com.google.android.gms.internal.measurement;

import android.util.Pair;

/**
 * The app's own type under a shrunk package: a label in the app's two languages, read by the
 * usage categories' adapter as first and second.
 */
public class LocalizedString extends Pair<String, String> {
    public LocalizedString(String first, String second) {
        super(first, second);
    }
}
