/*
 * Callback whose success and failure do nothing, used where a request's result is not needed.
 */
package drasatra;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import callback.ResponseCallback;

public class NoOpCallback implements ResponseCallback<String> {
    @Override public void success(String successObject) {

    }

    @Override public void failure(ErrorResponse error) {

    }
}
