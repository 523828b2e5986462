/*
 * Adapts a callback: failures pass through unchanged, and a success response, cast to String, is
 * passed on inside a SingleStringList built from this adapter and that string.
 */
package app.api;

import callback.ResponseCallback;

public class StringResultCallback implements ResponseCallback {

    public final ResponseCallback callback;

    public StringResultCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void failure(String errorMessage) {
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        String singleSongItem = (String) response;
        callback.success(new com.vallevel.rbtsdkui.application.SingleStringList(this, singleSongItem));
    }
}
