// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

/** A stored time. */
public class r2 {
    public long value;

    public void b(long value) {
        this.value = value;
    }
}
