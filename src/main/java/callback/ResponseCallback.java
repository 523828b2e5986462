package callback;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

/**
 * Result of a store request: success with the parsed reply, failure with a message, or onError
 * with the server's error body. An error that a callback does not handle itself reaches it as a
 * failure with the error's description.
 */
public interface ResponseCallback<T> {

    void success(T response);

    default void failure(String message) {
    }

    default void failure(ErrorResponse errorResponse) {
        onError(errorResponse);
    }

    default void onError(ErrorResponse errorResponse) {
        failure(errorResponse == null ? null : errorResponse.getDescription());
    }
}
