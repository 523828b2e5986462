/*
 * Gives one of two responses to the app callback according to kind. Kind 0 labels a
 * RecommendationDTO as the preview recommendation chart before passing it on. It gets a localized
 * chart name, a fixed chart type and the canonical name "You may also like". Any other kind passes
 * a TnCDTO through unchanged. For both kinds, an error becomes a message from RbtUtils using the
 * owner's appContext.
 */
package app.api;

import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vodacom.tz.R;
import callback.ResponseCallback;

public class PreviewRecommendationCallback implements ResponseCallback {

    public final int kind;
    public final RbtContentApi owner;
    public final callback.ResponseCallback callback;

    public PreviewRecommendationCallback(RbtContentApi owner, callback.ResponseCallback callback, int i)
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
                RecommendationDTO recommendations = (RecommendationDTO) response;
                recommendations.setChartName(owner.appContext.getString(R.string.card_title_preview_recommendation));
                recommendations.setChartType("chart_type:preview_recommendation");
                // Unlike the chart name, the canonical name is a fixed English string rather than
                // a resource, so it stays the same whatever the device language.
                recommendations.setCanonicalName("You may also like");
                callback.success(recommendations);
                break;
            }

            default:
            {
                // A null response passes the cast and is forwarded as null; an object of another
                // class throws ClassCastException.
                TnCDTO tnCDTO = (TnCDTO) response;
                callback.success(tnCDTO);
                break;
            }
        }
    }
}
