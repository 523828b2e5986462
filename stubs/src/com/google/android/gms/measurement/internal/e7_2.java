// Stand-in for a Google Analytics for Firebase (measurement) internal (not served). The app's
// merged classes name it only in roles that the app never creates; it carries just the members
// that they call.
package com.google.android.gms.measurement.internal;

import java.util.List;

/** The bundle uploader. */
public class e7_2 extends Component {
    public List R;
    public List S;
    public long T;
    public long o;
    public boolean N;
    public final Times i = new Times();
    public final k_2 c = new k_2();
    public final m2_2 b = new m2_2();
    private final d0_2 clock = new d0_2();

    public static void J(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public e7_2 a() {
        return this;
    }

    public void h() {
    }

    public void g() {
    }

    public d0_2 c() {
        return clock;
    }

    public void E() {
    }

    public boolean G() {
        return false;
    }

    public void v() {
    }

    public void C() {
    }
}
