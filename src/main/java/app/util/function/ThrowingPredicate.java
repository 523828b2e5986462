/*
 * Predicate whose test may throw checked exceptions, letting callers handle failures themselves.
 */
package app.util.function;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
