// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

/** A measurement component whose value e one of the app's merged runnables copies from j. */
public class l5_2 {
    public Object e;
    public Object j;
}
