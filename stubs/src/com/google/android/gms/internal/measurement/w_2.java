// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/** A group of built-in functions and the names it answers to; this stand-in answers to no name. */
public class w_2 {
    public final List<zzbl> a = new ArrayList<>();

    public p_2 a(String name, x3_2 scope, List<p_2> args) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}
