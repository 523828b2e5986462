package handlers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import callback.ResponseCallback;
import listeners.ApiListener;

/** Hands the token request's session token, or its error, on to the listener. */
public class TokenResponseHandler implements ResponseCallback<String> {
    public final ApiListener listener;

    public TokenResponseHandler(ApiListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(String sessionToken) {
        listener.success(sessionToken);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        listener.onError(errorResponse);
    }
}
