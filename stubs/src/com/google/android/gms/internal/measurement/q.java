// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

/** A function call value: its name and arguments. */
public class q implements p_2 {
    public final String a;
    public final ArrayList<p_2> b;

    public q(String name, ArrayList<p_2> args) {
        a = name;
        b = args;
    }
}
