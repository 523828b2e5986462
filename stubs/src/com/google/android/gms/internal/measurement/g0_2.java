// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

import java.util.List;

/** The handler of function names that no group answers to: it refuses them. */
public class g0_2 {
    public p_2 a(String name, x3_2 scope, List<p_2> args) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
