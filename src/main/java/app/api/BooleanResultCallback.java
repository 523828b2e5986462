/*
 * Adapts a callback: failures pass through unchanged, while a success response, cast to String,
 * reaches the wrapped callback only as the value true.
 */
package app.api;

import callback.ResponseCallback;

public class BooleanResultCallback implements ResponseCallback {
    public final ResponseCallback callback;

    public BooleanResultCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void failure(String errorMessage) {
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        String sessionToken = (String) response;
        callback.success(true);
    }
}
