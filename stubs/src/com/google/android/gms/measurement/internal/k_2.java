// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/** The uploader's store of queued bundles; there is no store here. */
public class k_2 {
    public final Component a_5 = new Component();

    public void O() {
    }

    public void h() {
    }

    public void i() {
    }

    public SQLiteDatabase A() {
        throw new IllegalStateException("no measurement store");
    }

    public void m() {
    }

    public void P() {
    }

    public void Q(List rowIds) {
    }
}
