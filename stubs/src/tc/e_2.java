// Stand-in for a Firebase Remote Config internal (not served): the cache of one set of config
// values, the file it is kept in (b) and the task that holds the values (c), read through b().
package tc;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

public class e_2 {
    public final m_2 b;
    public Task<b_2> c;

    public e_2(m_2 storage) {
        b = storage;
    }

    /** The task that holds the values; one with no values while none are cached. */
    public synchronized Task<b_2> b() {
        return c == null ? Tasks.forResult(null) : c;
    }
}
