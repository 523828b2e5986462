// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

/** The holder of the measurement flags, which its callers touch so that it is loaded. */
public final class u1_2 {
    public static final Object c = new Object();

    private u1_2() {
    }
}
