// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** Hears an event before it is logged. */
public interface k7_2 {
    void a(String origin, String name, Bundle params);
}
