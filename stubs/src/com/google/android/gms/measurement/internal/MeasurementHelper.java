package com.google.android.gms.measurement.internal;

/**
 * The app's own helper under a shrunk package: its callers call it where the shrinker removed a
 * debug log of the screen's lifecycle, so it does nothing.
 */
public final class MeasurementHelper {
    private MeasurementHelper() {
    }

    public static void reportScreen() {
    }
}
