/*
 * Forwards an API response to a ResponseCallback, with kind choosing how a success value is cast:
 * kind 0 passes it on as a String, and any other kind passes it on as a ListOfSongsResponseDTO.
 * For every kind, an error is turned into a message with the source API's application context and
 * reported through failure.
 */
package app.api;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import callback.ResponseCallback;
import app.rbt.RbtUtils;

public class ForwardingCallback implements ResponseCallback {
    public final RbtContentApi source;
    public final int kind;
    public final ResponseCallback callback;

    public ForwardingCallback(RbtContentApi source, ResponseCallback callback, int kind) {
        this.kind = kind;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        switch (kind) {
            case 0:
                String msg = RbtUtils.getErrorMessage(source.appContext, errorResponse);
                callback.failure(msg);
                break;
            default:
                String msg2 = RbtUtils.getErrorMessage(source.appContext, errorResponse);
                callback.failure(msg2);
                break;
        }
    }

    @Override
    public void success(Object response) {
        // A value whose type does not fit the kind, for example a String with kind 1, raises
        // ClassCastException before the callback is reached.
        switch (kind) {
            case 0:
                String text = (String) response;
                callback.success(text);
                break;
            default:
                ListOfSongsResponseDTO list = (ListOfSongsResponseDTO) response;
                callback.success(list);
                break;
        }
    }
}
