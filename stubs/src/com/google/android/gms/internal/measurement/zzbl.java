// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.internal.measurement;

/** The name of a built-in function. */
public final class zzbl {
    private final String name;

    public zzbl(String name) {
        this.name = name;
    }

    public Object zzb() {
        return name;
    }
}
