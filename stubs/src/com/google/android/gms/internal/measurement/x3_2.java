// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

/** A scope of the scripting engine: named values, and a child scope made from it. */
public class x3_2 {
    public final x3_2 parent;
    public final Map<String, p_2> values = new HashMap<>();

    public x3_2(x3_2 parent) {
        this.parent = parent;
    }

    public x3_2 a() {
        return new x3_2(this);
    }

    public void e(String name, p_2 value) {
        values.put(name, value);
    }
}
