package androidx.compose.runtime.internal;

import java.util.Arrays;

/**
 * The app's per-thread value map: thread ids kept sorted with a value slot each. A map is never
 * grown in place; newWith gives a new map with one more slot.
 */
public final class ThreadMap {

    /** The map with no slots. */
    public static final ThreadMap EMPTY = new ThreadMap(new long[0], new Object[0]);

    public final long[] keys;

    public final Object[] values;

    public ThreadMap(long[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
    }

    /** The slot of the thread id, or a negative number when it has none. */
    public int find(long id) {
        return Arrays.binarySearch(keys, id);
    }

    /** A copy of this map with the thread id's slot set to the value. */
    public ThreadMap newWith(long id, Object value) {
        int index = find(id);
        if (index >= 0) {
            Object[] newValues = values.clone();
            newValues[index] = value;
            return new ThreadMap(keys, newValues);
        }
        int at = -index - 1;
        long[] newKeys = new long[keys.length + 1];
        Object[] newValues = new Object[keys.length + 1];
        System.arraycopy(keys, 0, newKeys, 0, at);
        System.arraycopy(values, 0, newValues, 0, at);
        newKeys[at] = id;
        newValues[at] = value;
        System.arraycopy(keys, at, newKeys, at + 1, keys.length - at);
        System.arraycopy(values, at, newValues, at + 1, keys.length - at);
        return new ThreadMap(newKeys, newValues);
    }
}
