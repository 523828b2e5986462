// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

/** The uploader's stored times. */
public class Times {
    public final r2 f = new r2();
    public final r2 g = new r2();
    public final r2 h = new r2();
}
