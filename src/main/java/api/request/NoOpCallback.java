/*
 * A String ResponseCallback that discards both success and error, for calls whose outcome nothing
 * waits on.
 */
package api.request;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import callback.ResponseCallback;

public class NoOpCallback implements ResponseCallback<String> {
    @Override
    public void success(String response) {
        // no-op
    }

    @Override
    public void onError(ErrorResponse error) {
        // no-op
    }
}
