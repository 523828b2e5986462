package app.api;

import com.vallevel.rbtsdkui.application.RbtConnector$36$1;

import callback.ResponseCallback;

/**
 * Adapts getSongDetail's String result for getSongNamesByIds' list callback. Failure messages pass
 * through unchanged.
 */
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
        callback.success(new RbtConnector$36$1(this, singleSongItem));
    }
}
