package reactive;

/**
 * Observer of a single result that ends with onComplete, after an error too.
 */
public interface ResultObserver {
    void onError(Throwable error);

    void onComplete();
}
