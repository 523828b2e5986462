/*
 * Static entry points for the ringback-tone service: each request method builds a request object
 * from the given callback and query parameters, copies the parameter fields onto it and starts it,
 * so results reach the caller only through the callback. Alongside these it reads the stored auth
 * token, reports the authentication flag and decides from the cached user subscription whether the
 * subscription counts as active.
 */
package app.authflow;

import app.auth.ApiFacade;
import app.network.DynamicChartItemsRequest;
import app.network.DynamicChartsRequest;
import app.rbt.RbtUtils;

import app.api.PreferenceStore2;

import apirequest.AppUtilityRequest;

import drasatra.BaseComboPurchase;

import callback.ResponseCallback;

import android.content.Context;

import com.vallevel.rbtsdkui.http.api_action.catalogapis.DynamicChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetRecommendationContentRequest;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.RecommnedQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.util.Map;

public class RingbackApi
{
    /**
     * Backs isAuthFlowEnabled; it is false until some other code sets it.
     */
    public static boolean sdkInitialized;

    /** The app config's secure authentication flow, as SdkState last read it. */
    public static boolean isAuthFlowEnabled()
    {
        // Returns the static flag as it stands; no configuration is read at call time.
        return sdkInitialized;
    }

    /**
     * The PreferenceStore2 is created with the first caller's context, and later calls reuse it. When no
     * token is stored, the result is an empty string.
     */
    public static String getAuthToken(Context context)
    {
        if(PreferenceStore2.instance == null)
        {
            PreferenceStore2.instance = new PreferenceStore2(context);
        }
        return PreferenceStore2.instance.preferences.getString("auth_token", "");
    }

    /**
     * map and comboInfo are passed straight to the purchase object without checks here.
     */
    public static void drasaTra(final DrasaTraRequestParameters requestParameters, final ComboApiBillingInfoDto comboInfo, Map<String, String> map, final ResponseCallback<DrasaTraResponseDTO> callback)
    {
        // Each request method calls ApiFacade.getInstance before building its request; the
        // returned instance is not kept.
        ApiFacade.getInstance();
        // The combo purchase carries the request parameters, extra map entries and billing info,
        // and its execute call starts the request; the outcome arrives through callback.
        BaseComboPurchase purchase = new BaseComboPurchase(requestParameters, callback, map, comboInfo);
        purchase.execute();
    }

    public static void getAppUtilities(final ResponseCallback<AppUtilityDTO> callback)
    {
        ApiFacade.getInstance();
        // This request is started with send rather than execute, unlike the other requests here.
        AppUtilityRequest getAppUtilityRequest = new AppUtilityRequest(callback);
        getAppUtilityRequest.send();
    }

    public static void getRecommendations(ResponseCallback<RecommendationDTO> responseCallback, RecommnedQueryParameters recommnedQueryParameters)
    {
        // The recommendation request takes only the callback in its constructor; every query
        // setting is assigned afterwards from recommnedQueryParameters.
        ApiFacade.getInstance();
        GetRecommendationContentRequest getRecommendationRequest = new GetRecommendationContentRequest(responseCallback);
        // Each query field is copied onto the request before prepare is called, and execute
        // follows prepare; the chart requests below keep the same order.
        getRecommendationRequest.max = recommnedQueryParameters.getMax();
        getRecommendationRequest.offset = recommnedQueryParameters.getOffset();
        getRecommendationRequest.recValue = recommnedQueryParameters.getRecValue();
        getRecommendationRequest.sessionId = recommnedQueryParameters.getSession_id();
        getRecommendationRequest.sessionTrue = recommnedQueryParameters.isSessionTrue();
        getRecommendationRequest.songIds = recommnedQueryParameters.getSongIds();
        getRecommendationRequest.languages = recommnedQueryParameters.getLanguages();
        getRecommendationRequest.recommendationType = recommnedQueryParameters.getRecommendationType();
        getRecommendationRequest.prepare();
        getRecommendationRequest.execute();
    }

    public static void getDynamicCharts(String chartId, ResponseCallback<DynamicChartsDTO> responseCallback,
                                        DynamicChartQueryParameters dynamicChartQueryParameters) {
        ApiFacade.getInstance();
        DynamicChartsRequest dynamicChartsRequest = new DynamicChartsRequest(chartId, responseCallback);
        // Chart requests take the chart id in the constructor and the remaining query fields as
        // assigned fields.
        dynamicChartsRequest.dynamicContentSize = dynamicChartQueryParameters.getDynamicContentSize();
        dynamicChartsRequest.offset = dynamicChartQueryParameters.getOffset();
        dynamicChartsRequest.max = dynamicChartQueryParameters.getMax();
        dynamicChartsRequest.chartLanguages = dynamicChartQueryParameters.getChartLanguages();
        // Display language and content flags are copied as given; no defaults are filled in here.
        dynamicChartsRequest.showDynamicContent = dynamicChartQueryParameters.isShowDynamicContent();
        dynamicChartsRequest.displayLanguage = dynamicChartQueryParameters.getDisplayLanguage();
        dynamicChartsRequest.prepare();
        dynamicChartsRequest.execute();
    }

    public static boolean isSubscriptionActive()
    {
        UserSubscriptionDTO userSubscriptionDTO = RbtUtils.getUserSubscription();
        // Active means a non-null subscription whose status equals, ignoring case, either the
        // ACTIVE or the ACTIVATION_PENDING value; a missing subscription or null status gives
        // false. For example a status matching ACTIVE in other letter case still returns true.
        return userSubscriptionDTO != null
                && (userSubscriptionDTO.getStatus() != null)
                && (userSubscriptionDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())
                    || userSubscriptionDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue()));
    }

    public static void getDynamicChartItems(String chartId, ResponseCallback<DynamicChartItemDTO> responseCallback,
                                            DynamicChartQueryParameters dynamicChartQueryParameters) {
        ApiFacade.getInstance();
        DynamicChartItemsRequest dynamicChartItemsRequest = new DynamicChartItemsRequest(chartId, responseCallback);
        dynamicChartItemsRequest.dynamicContentSize = dynamicChartQueryParameters.getDynamicContentSize();
        dynamicChartItemsRequest.chartLanguages = dynamicChartQueryParameters.getChartLanguages();
        dynamicChartItemsRequest.showDynamicContent = dynamicChartQueryParameters.isShowDynamicContent();
        // Unlike getDynamicCharts, this request also receives the image width and the content type
        // from the same parameter object.
        dynamicChartItemsRequest.imageWidth = dynamicChartQueryParameters.getImageWidth();
        dynamicChartItemsRequest.max = dynamicChartQueryParameters.getMax();
        dynamicChartItemsRequest.offset = dynamicChartQueryParameters.getOffset();
        dynamicChartItemsRequest.type = dynamicChartQueryParameters.getType();
        dynamicChartItemsRequest.displayLanguage = dynamicChartQueryParameters.getDisplayLanguage();

        dynamicChartItemsRequest.prepare();
        dynamicChartItemsRequest.execute();
    }
}
