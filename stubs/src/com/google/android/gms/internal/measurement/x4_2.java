package com.google.android.gms.internal.measurement;

import android.os.Build;

/**
 * Stand-in for Play services measurement: whether device-protected storage exists (Android 7+).
 */
public final class x4_2 {
    public static boolean a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
