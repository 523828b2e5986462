// Stand-in for a Google Play services internal (not served): whether a connected service offers a
// feature.
package b1;

public final class b_2 {
    private b_2() {
    }

    /** True when the feature is among the offered ones; no offered features means none. */
    public static boolean u(String[] offered, String feature) {
        if (offered == null) {
            return false;
        }
        for (String name : offered) {
            if (name.equals(feature)) {
                return true;
            }
        }
        return false;
    }
}
