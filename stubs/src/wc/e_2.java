// Stand-in for a Firebase Remote Config internal (not served): the rollouts state of a set of
// activated config values.
package wc;

import com.google.firebase.remoteconfig.internal.b_2;

public final class e_2 {
    public final b_2 values;

    public e_2(b_2 values) {
        this.values = values;
    }
}
