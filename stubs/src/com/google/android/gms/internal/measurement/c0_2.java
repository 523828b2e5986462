// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

/** Binds a value into a scope. */
public interface c0_2 {
    x3_2 b(p_2 value);
}
