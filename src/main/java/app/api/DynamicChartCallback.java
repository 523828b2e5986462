package app.api;

import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vodacom.tz.R;
import callback.ResponseCallback;

/**
 * Two-step loader. Kind 0 receives the chart list and requests the first chart's items, passing a
 * kind-1 instance for the original callback. Kind 1 forwards those items. Implementing the app
 * callback lets second-step failures reach the same caller.
 */
public class DynamicChartCallback implements ResponseCallback {

    public final int kind;
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;

    public DynamicChartCallback(RbtContentApi owner,
                                callback.ResponseCallback callback,
                                int i)
    {
        kind = i;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void failure(String s) {
        callback.failure(s);
    }

    @Override
    public void success(Object response) {
        switch (kind)
        {
            case 0:
            {
                DynamicChartsDTO chartsDTO = (DynamicChartsDTO) response;
                // A null or empty list ends the chain with the general error message instead of a
                // success.
                if (chartsDTO != null && chartsDTO.getItems() != null && chartsDTO.getItems().size() > 0) {
                    // Load the first chart's items and hand them back through this callback
                    String id = chartsDTO.getItems().get(0).getId();
                    owner.getDynamicChartItem(0, id, new DynamicChartCallback(owner, callback, 1));
                }
                else
                {
                    callback.failure(owner.appContext.getString(R.string.error_handler_general_error));
                }
                break;
            }

            default:
            {
                DynamicChartItemDTO chartItemDTO = (DynamicChartItemDTO) response;
                callback.success(chartItemDTO);
                break;
            }
        }
    }
}
