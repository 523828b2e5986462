package relay;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/**
 * Hands a request's result on to an http.ResponseCallback unchanged: the reply, or the server's
 * error body (kind tells the requests that use it apart).
 */
@SuppressWarnings("rawtypes")
public class CallbackRelay implements callback.ResponseCallback {
    public final Object callback;
    public final int kind;

    public CallbackRelay(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void success(Object response) {
        ((http.ResponseCallback) callback).success(response);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        ((http.ResponseCallback) callback).failure(errorResponse);
    }
}
