// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

/** A measurement flag; with no Play services its values are the defaults: off and zero. */
public final class s9_2 {
    public static final s9_2 b = new s9_2();

    private final Flag flag = new Flag();

    public Flag zza() {
        return flag;
    }

    public static final class Flag {
        public Boolean zza() {
            return Boolean.FALSE;
        }

        public Boolean i() {
            return Boolean.FALSE;
        }

        public Long zzb() {
            return 0L;
        }
    }
}
