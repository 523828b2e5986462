package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Play services measurement: a value that may be absent.
 */
public final class zzig {
    private static final zzig ABSENT = new zzig(null);
    private final Object value;

    private zzig(Object value) {
        this.value = value;
    }

    public static zzig zzc() {
        return ABSENT;
    }

    public static zzig zzd(Object value) {
        return new zzig(value);
    }

    public boolean zzb() {
        return value != null;
    }

    public Object zza() {
        return value;
    }
}
