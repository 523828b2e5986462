// Stand-in for a transport runtime internal (not served) that the app's merged callbacks cast to:
// the store of log events, with its clock, the rows it reads back and the count of the events it
// dropped, by reason and log source.
package a7;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.HashMap;
import java.util.Map;

public class w_2 {
    public static final r6.b_2 f = new r6.b_2("proto");

    public final a_2 b;
    public final Map<String, Long> dropped = new HashMap<>();

    public w_2(a_2 clock) {
        b = clock;
    }

    /** Counts count events of logSource as dropped for reason. */
    public void e(long count, LogEventDropped.Reason reason, String logSource) {
        String key = reason + "/" + logSource;
        Long total = dropped.get(key);
        dropped.put(key, (total == null ? 0L : total) + count);
    }

    /** The store's clock, in milliseconds. */
    public interface a_2 {
        long a();
    }

    /** What runs on the store's database or on the rows it reads. */
    public interface b_2 {
        Object apply(Object input);
    }

    /** A row read back from the store: a key, a value and an extra. */
    public static final class c_2 {
        public final String key;
        public final String value;
        public final Object extra;

        public c_2(String key, String value, Object extra) {
            this.key = key;
            this.value = value;
            this.extra = extra;
        }
    }
}
