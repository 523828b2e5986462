// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

import java.util.Map;

/** The answer of an upload request. */
public interface j2_2 {
    void d(String appId, int status, Throwable error, byte[] response, Map headers);
}
