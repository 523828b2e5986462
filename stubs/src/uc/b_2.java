// Stand-in for a Firebase Remote Config internal (not served): hands the rollouts of activated
// config values to their subscribers (c), each on the executor b.
package uc;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Set;
import java.util.concurrent.Executor;

public class b_2 {
    public final a_2 a;
    public final Executor b;
    public final Set<wc.f_2> c;

    public b_2(a_2 factory, Executor executor, Set<wc.f_2> subscribers) {
        a = factory;
        b = executor;
        c = subscribers;
    }

    /** Makes the rollouts state of a set of config values. */
    public static class a_2 {
        public wc.e_2 a(com.google.firebase.remoteconfig.internal.b_2 container) throws FirebaseRemoteConfigException {
            if (container == null) {
                throw new FirebaseRemoteConfigException("There are no activated values.");
            }
            return new wc.e_2(container);
        }
    }
}
