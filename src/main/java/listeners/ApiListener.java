package listeners;

/**
 * RbtContentApi's callback for the requests it sends: success with the parsed reply (its type
 * depends on the request), onError with the server's error body.
 */
@SuppressWarnings("rawtypes")
public interface ApiListener extends callback.ResponseCallback {
}
