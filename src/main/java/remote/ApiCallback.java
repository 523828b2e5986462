package remote;

/** A request's callback, under the name that the store's plan callbacks implement. */
public interface ApiCallback<T> extends callback.ResponseCallback<T> {
}
