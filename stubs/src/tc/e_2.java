// Stand-in for a Firebase Remote Config internal (not served): the cache of one set of config
// values, the file it is kept in (b) and the task that holds the values (c).
package tc;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.b_2;

public class e_2 {
    public final m_2 b;
    public Task<b_2> c;

    public e_2(m_2 storage) {
        b = storage;
    }
}
