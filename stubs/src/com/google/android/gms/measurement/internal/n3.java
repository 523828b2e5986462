// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

/** The measurement service, which this device lacks. */
public final class n3 {
    private n3() {
    }

    public static void j() {
    }
}
