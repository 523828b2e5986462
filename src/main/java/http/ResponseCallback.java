package http;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/** A store request's raw result: the parsed reply, or the server's error body. */
public interface ResponseCallback {
    void success(Object result);

    void failure(ErrorResponse response);
}
