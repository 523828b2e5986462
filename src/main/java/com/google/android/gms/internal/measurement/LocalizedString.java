package com.google.android.gms.internal.measurement;

import android.util.Pair;

/**
 * A text in the app's two languages, read as a pair: first the Swahili text, second the English.
 */
public class LocalizedString extends Pair<String, String> {

    public LocalizedString(String english, String swahili) {
        super(swahili, english);
    }
}
