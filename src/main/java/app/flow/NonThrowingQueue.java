/*
 * Narrows SimpleQueue so that poll declares no checked exception.
 */
package app.flow;

public interface NonThrowingQueue<T> extends SimpleQueue<T> {
 
    @Override
    T poll();
}
