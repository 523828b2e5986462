package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Play services measurement: supplies a value on request.
 */
public interface u5_2 {
    Object zza();
}
