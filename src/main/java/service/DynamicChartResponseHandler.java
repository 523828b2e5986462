package service;

import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.api.RbtContentApi;
import app.rbt.RbtUtils;

/**
 * Hands a dynamic chart's items on to the caller's callback, and a failed request as the message
 * that the server's error maps to.
 */
public class DynamicChartResponseHandler implements callback.ResponseCallback<DynamicChartItemDTO> {
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;
    public final int kind;

    public DynamicChartResponseHandler(RbtContentApi owner, callback.ResponseCallback callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void success(DynamicChartItemDTO response) {
        callback.success(response);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        callback.failure(RbtUtils.getErrorMessage(owner.appContext, errorResponse));
    }
}
