/*
 * Keeps distinct non-null values in a power-of-two table with linear probing: d is the table, a
 * its mask, b the entry count and c the resize limit at three quarters of capacity. Insertion
 * doubles the table once the count reaches the limit. Removal shifts later entries of a probe run
 * back, so no gap splits a run and lookups find every entry.
 */
package io.reactivex.internal.util;

import androidx.activity.k_2;

/**
 * An open-addressing hash set of non-null values; not thread safe.
 */
public final class c_2<T> {
    public T[] d;
    public int b;
    public int a;
    public int c;

    public c_2() {
        // With n = 16 the mask is 15 and the limit is 12, so the twelfth insertion triggers the
        // first doubling.
        int n = k_2.nextPowerOfTwo(16);
        a = n - 1;
        c = (int) (n * 0.75F);
        d = (T[])new Object[n];
    }

    public boolean a(T key) {
        // NO null check
        T[] table = this.d;
        int mask = this.a;
        int idx = b(key.hashCode()) & mask;
        // find empty slot for the value
        for (;;) {
            T v = table[idx];
            if (v == null) {
                break;
            }
            if (v.equals(key)) {
                return false;
            }
            idx = (idx + 1) & mask;
        }

        table[idx] = key;

        // Every non-null slot holds one counted entry, so the copy loop moves exactly b values,
        // scanning down from the top slot and skipping empty ones.
        if (++b >= c) {
            T[] data = table;

            int index = data.length;
            int newCapacity = index << 1;
            int newMask = newCapacity - 1;
            Object[] newTable = new Object[newCapacity];

            for (int j = b; j-- != 0; ) {
                while (data[--index] == null) { }
                int pos = b(data[index].hashCode()) & newMask;
                if (newTable[pos] != null) {
                    do {
                        pos = (pos + 1) & newMask;
                    } while (newTable[pos] != null);
                }
                newTable[pos] = data[index];
            }

            this.a = newMask;
            c = (int) (newCapacity * 0.75F);
            this.d = (T[])newTable;
        }
        return true;
    }

    /**
     * Clears the slot at pos, moving later entries of the same probe run back into the gap.
     */
    public boolean c(int pos, T[] table, int mask) {
        b--;
        for (;;) {
            int next = pos + 1;
            for (;;) {
                next &= mask;
                T v = table[next];

                if (v == null) {
                    table[pos] = null;
                    return true;
                }

                int slot = b(v.hashCode()) & mask;

                // Moves v into the gap when its home slot lies cyclically outside (pos, next].
                // With mask 15, pos 3 and next 4, an entry whose home is 3 moves back, while one
                // whose home is 4 stays.
                if (pos <= next ? pos >= slot || slot > next : pos >= slot && slot > next) {
                    table[pos] = v;
                    pos = next;
                    break;
                }
                next++;
            }
        }
    }

    /**
     * Multiplies the value and folds the high half into the low half, so the mask also sees bits
     * from the upper part of the hash.
     */
    public static int b(int x) {
        int h = x * -1640531527;
        return h ^ (h >>> 16);
    }
}
