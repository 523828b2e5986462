/*
 * Passes a response to the app callback unchanged, as a ChartItemDTO for kind 0 or as a Boolean
 * for any other kind. For either kind, an error becomes a message from RbtUtils using the owner's
 * appContext before failure is called.
 */
package app.api;

import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import callback.ResponseCallback;

public class ChartItemOrBooleanCallback implements ResponseCallback {


    /**
     * Read on each success; any value other than 0 makes the response be treated as a Boolean.
     */
    public final int kind;
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;

    public ChartItemOrBooleanCallback(RbtContentApi owner,
                                      callback.ResponseCallback callback,
                                      int i)
    {
        kind = i;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        switch (kind)
        {
            case 0:
            {
                String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
                callback.failure(errorMessage);
                break;
            }

            default:
            {
                String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
                callback.failure(errorMessage);
                break;
            }
        }
    }

    @Override
    public void success(Object response) {
        switch (kind)
        {
            case 0:
            {
                ChartItemDTO chart = (ChartItemDTO) response;
                callback.success(chart);
                break;
            }

            default:
            {
                // A null response passes the cast and reaches the caller as null; an object of
                // another class throws ClassCastException instead.
                callback.success((Boolean)response);
                break;
            }
        }
    }
}
