/*
 * Relays an API result to a callback when retries is above zero. At zero or below, it treats the
 * result as a playlist id and starts a CreateUserDefinedPlaylistRequest with the three stored
 * strings, while errors always go to callback.failure.
 */
package app.api;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.background.CallbackAdapter;
import callback.ResponseCallback;
import app.rbt.RbtUtils;
import apirequest.CreateUserDefinedPlaylistRequest;

public class RetryingCallback implements ResponseCallback {
    public final RbtContentApi parent;
    public final int retries;
    public final ResponseCallback callback;
    public final String firstParam;
    public final String secondParam;
    public final String thirdParam;

    /**
     * The strings are shifted by one name on storage: secondParam goes into firstParam, thirdParam
     * into secondParam and fourthParam into thirdParam. They reach the request in that order.
     */
    public RetryingCallback(RbtContentApi parent, int retries, ResponseCallback callback,
                            String secondParam, String thirdParam, String fourthParam) {
        this.parent = parent;
        this.retries = retries;
        this.callback = callback;
        this.firstParam = secondParam;
        this.secondParam = thirdParam;
        this.thirdParam = fourthParam;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String msg = RbtUtils.getErrorMessage(parent.appContext, errorResponse);
        callback.failure(msg);
    }

    @Override
    public void success(Object value) {
        String response = (String) value;
        if (retries > 0) {
            callback.success(response);
            return;
        }
        // otherwise issue the follow-up request with the stored parameters
        String playListId = response;
        // The follow-up request reports back through a ResponseCallbackAdapter on the parent API,
        // which wraps a CallbackAdapter holding this instance and the id.
        CallbackAdapter adapter = new CallbackAdapter(this, playListId, 1);
        ResponseCallbackAdapter requestCallback = new ResponseCallbackAdapter(parent, adapter, 1);
        new CreateUserDefinedPlaylistRequest(firstParam, secondParam, thirdParam, requestCallback).execute();
    }
}
