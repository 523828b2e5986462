package com.google.android.gms.measurement.internal;

/**
 * The app's own helper under a shrunk name. Its callers evaluate a debug message's parts and
 * then call b(), where the shrinker removed the log call itself: b() does nothing, and a is the
 * constant that a caller touches to load the class.
 */
public final class z_2 {
    public static final Object a = new Object();

    private z_2() {
    }

    public static void b() {
    }
}
