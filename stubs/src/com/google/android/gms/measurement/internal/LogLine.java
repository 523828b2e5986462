// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

/** One level of the uploader's log, which writes nowhere. */
public class LogLine {
    public void b(String message, Object value) {
    }

    public void c(String message, Object first, Object second) {
    }
}
