package app.api;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.rbt.RbtUtils;

/**
 * Hands a request's reply on to the caller's callback unchanged, and a failed request as the
 * message that the server's error maps to.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ResponseCallbackAdapter implements callback.ResponseCallback {
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;
    public final int kind;

    public ResponseCallbackAdapter(RbtContentApi owner, callback.ResponseCallback callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void success(Object response) {
        callback.success(response);
    }

    @Override
    public void failure(String errorMessage) {
        callback.failure(errorMessage);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        callback.failure(RbtUtils.getErrorMessage(owner.appContext, errorResponse));
    }
}
