package errors;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/** Receives a store request's error body. */
public interface ErrorCallback {

    void onError(ErrorResponse response);
}
