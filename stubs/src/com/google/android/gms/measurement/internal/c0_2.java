package com.google.android.gms.measurement.internal;

import android.content.Context;

/**
 * The app's own helper under a shrunk name. Its callers pass a campaign link with the id of the
 * message that carries it and open what comes back; nothing in them or beside them says the link
 * is changed, so it comes back as given.
 */
public final class c0_2 {
    private c0_2() {
    }

    public static String c(Context context, String link, String messageId) {
        return link;
    }
}
