package app.response;

/** The store's request callback under the name this package's callers use. */
public interface ResponseCallback<T> extends callback.ResponseCallback<T> {
}
