package com.google.android.gms.internal.measurement;

import android.content.Context;

import app.ui2.PlaceholderHolder;

/**
 * The app's own helper under a shrunk name: the listener of the shop list's route request, whose
 * holder keeps nothing, so the answer is not used; and the dp to pixel conversion of the seek
 * bar's bubble.
 */
public final class h6_2 extends h5_2 {
    public h6_2(PlaceholderHolder holder) {
        super(holder);
    }

    /** dp in pixels on this context's screen, rounded to the nearest pixel. */
    public static int o(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
