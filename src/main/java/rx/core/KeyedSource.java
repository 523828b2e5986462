/*
 * Observable that carries a fixed key of type K, set once in the constructor.
 */
package rx.core;

import io.reactivex.Observable;

public abstract class KeyedSource<K, T> extends Observable<T> {
    public final K key;

    public KeyedSource(K key) {
        this.key = key;
    }
}
