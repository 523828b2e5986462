// Stand-in for Firebase's registry of requests in flight (not served): each pending request stands
// under its key pair until the task that answers it completes and takes it out.
package sync;

import android.util.Pair;

import java.util.HashSet;
import java.util.Set;

public class RequestRegistry {

    public final Set<Pair> pendingRequests = new HashSet<>();
}
