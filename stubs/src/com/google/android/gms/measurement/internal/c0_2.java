package com.google.android.gms.measurement.internal;

import android.content.Context;

/**
 * The app's own helper under a shrunk name. Its callers pass a campaign link with the id of the
 * message that carries it and open what comes back; nothing in them or beside them says the link
 * is changed, so it comes back as given. The overlay's drawing code also packs two sizes or two
 * offsets into one long with it, the first in the high half.
 */
public final class c0_2 {
    private c0_2() {
    }

    public static long b(float first, float second) {
        return ((long) Float.floatToRawIntBits(first) << 32) | (Float.floatToRawIntBits(second) & 0xffffffffL);
    }

    public static long b(int first, int second) {
        return ((long) first << 32) | (second & 0xffffffffL);
    }

    public static String c(Context context, String link, String messageId) {
        return link;
    }
}
