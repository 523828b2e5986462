package io.reactivex.internal.util;

import app.util.function.ThrowingPredicate;

/**
 * A grow-only array-list; non-thread safe.
 * 
 * @param <T> the value type
 */
public class a_2<T> {
    public final Object[] a;
    
    public Object[] b;
    
    public int c;
	
    public a_2(int capacity) {
        a = new Object[capacity + 1];
        b = a;
    }
    
    /**
     * Appends a value, linking a new block once the current one holds four values.
     */
    public void a(T value) {
        int index = c;
        if (index == 4) {
            // Each extra block holds four values, with slot 4 linking to the next block.
            Object[] newTail = new Object[5];
            b[4] = newTail;
            b = newTail;
            index = 0;
        }
        b[index] = value;
        c = index + 1;
    }

    /**
     * Passes the values in order to the predicate and stops as soon as it returns true.
     */
    public void b(a_3<? super T> predicate) {
        Object[] array = a;
        while (array != null) {
            for (int i = 0; i < 4; i++) {
                Object o = array[i];
                // A null ends the current block; the walk then follows the link in slot 4.
                if (o == null) {
                    break;
                }
                @SuppressWarnings("unchecked")
                T v = (T)o;
                // Returning true stops the whole walk, not just the current block.
                if (predicate.test(v)) {
                    return;
                }
            }
            Object[] next = (Object[])array[4];
            array = next;
        }
    }
    
    public interface a_3<T> extends ThrowingPredicate<T> {
        @Override
        boolean test(T value);
    }
}
