package listener;

/**
 * A store request's callback that is also told when the tone asked for is blocked for the user:
 * blocked carries the message to show.
 */
public interface BlockableResponseListener<T> extends callback.ResponseCallback<T> {
    void blocked(String message);
}
