package app.flow;

import java.util.concurrent.Callable;

/**
 * A Callable whose call() doesn't throw a checked exception.
 *
 * @param <T> the value type
 */
public interface CallableValue<T> extends Callable<T> {
 
    /**
     * Narrows Callable.call, so callers need no handling for checked exceptions.
     */
    @Override
    T call();
}
