package com.google.android.gms.measurement.internal;

/** The app's own type under a shrunk package: the owner that RingToneCallback's third constructor takes. */
public interface MeasurementHandler {
}
