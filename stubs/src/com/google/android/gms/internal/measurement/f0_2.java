// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

import java.util.List;

/** A group of built-in functions; this stand-in answers to no name. */
public class f0_2 extends w_2 {
    @Override
    public p_2 a(String name, x3_2 scope, List<p_2> args) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
