// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** Logs an event; events go nowhere here. */
public class z4_2 {
    public void n(String origin, String name, Bundle params) {
    }
}
