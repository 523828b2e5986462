// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

/** A measurement flag; with no Play services its values are the defaults: off and zero. */
public final class ea {
    public static final ea b = new ea();

    public s9_2.Flag zza() {
        return s9_2.b.zza();
    }
}
