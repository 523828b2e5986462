// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

import java.util.Objects;

public final class v4_2 {
    private v4_2() {
    }

    /** Checks that a scope is given. */
    public static void c(x3_2 scope) {
        Objects.requireNonNull(scope, "scope");
    }
}
