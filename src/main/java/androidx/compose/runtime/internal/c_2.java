package androidx.compose.runtime.internal;

import java.util.Arrays;

/**
 * The app's per-thread value map under its shrunk name: thread ids kept sorted with a value slot
 * each. A map is never grown in place; b gives a new map with one more slot.
 */
public final class c_2 {

    public final long[] keys;

    public final Object[] c;

    public c_2(long[] keys, Object[] values) {
        this.keys = keys;
        this.c = values;
    }

    /** The slot of the thread id, or a negative number when it has none. */
    public int a(long id) {
        return Arrays.binarySearch(keys, id);
    }

    /** A copy of this map with the thread id's slot set to the value. */
    public c_2 b(long id, Object value) {
        int index = a(id);
        if (index >= 0) {
            Object[] values = c.clone();
            values[index] = value;
            return new c_2(keys, values);
        }
        int at = -index - 1;
        long[] newKeys = new long[keys.length + 1];
        Object[] newValues = new Object[keys.length + 1];
        System.arraycopy(keys, 0, newKeys, 0, at);
        System.arraycopy(c, 0, newValues, 0, at);
        newKeys[at] = id;
        newValues[at] = value;
        System.arraycopy(keys, at, newKeys, at + 1, keys.length - at);
        System.arraycopy(c, at, newValues, at + 1, keys.length - at);
        return new c_2(newKeys, newValues);
    }
}
