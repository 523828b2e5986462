/*
 * Passes a chart lookup result to the app callback, cast by kind: kind 0 expects a
 * CategorySearchResultDTO and any other kind expects a ChartItemDTO. Neither branch changes the
 * response or any shared state. On error, both kinds turn the ErrorResponse into text with
 * RbtUtils and the owner's appContext and call failure, so the kind only matters on success.
 */
package app.api;

import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.search.CategorySearchResultDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import callback.ResponseCallback;

public class CategoryChartCallback implements ResponseCallback {


    /**
     * Set by whoever builds the callback; 0 selects the CategorySearchResultDTO cast and anything
     * else selects the ChartItemDTO cast.
     */
    public final int kind;
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;

    public CategoryChartCallback(RbtContentApi owner,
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
                CategorySearchResultDTO chart = (CategorySearchResultDTO) response;
                callback.success(chart);
                break;
            }

            default:
            {
                // A response of any other class throws ClassCastException here, and the caller's
                // callback is not reached.
                ChartItemDTO chartItemDTO = (ChartItemDTO) response;
                callback.success(chartItemDTO);
                break;
            }
        }
    }
}
