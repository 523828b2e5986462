/*
 * Listener for the confirmation of a chart purchase made from a ShufflePlansSheet. Cancel logs an
 * inline "cancel" consent event and hides progress. Confirm shows progress, logs "yes", puts the
 * held utility data on the shared service manager and calls drasaTra with the chart item, pricing,
 * params and callback. Unlike the other confirm callbacks, neither path checks whether the sheet
 * is still attached.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.Map;

import app.rbt.SdkState;
import callback.ResponseCallback;
import popups.ProgressDialogs;
import app.api.RbtContentApi;

public class ChartConfirmCallback implements ProgressDialogs.ProgressListener {
    public final ShufflePlansSheet owner;
    public final AppUtilityDTO utility;
    public final ChartItemDTO chartItem;
    public final PricingIndividualDTO pricing;
    public final Map params;
    public final ResponseCallback callback;

    @Override
    public void onCancel() {
        owner.sendConsentEvent("inline", "cancel");
        owner.showProgress(false);
    }

    @Override
    public void onConfirm() {
        owner.showProgress(true);
        owner.sendConsentEvent("inline", "yes");
        // The utility data is stored first, so the service manager already holds this reply's data
        // when drasaTra runs.
        SdkState.getInstance().getServiceManager().appUtility = utility;
        RbtContentApi apiService = SdkState.getInstance().getServiceManager();
        apiService.drasaTra(chartItem, null, pricing, params, null, callback);
    }

    public ChartConfirmCallback(ShufflePlansSheet shufflePlansSheet, AppUtilityDTO appUtilityDTO, ChartItemDTO chartItemDTO, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map map, Map map2, ResponseCallback responseCallback) {
        owner = shufflePlansSheet;
        utility = appUtilityDTO;
        chartItem = chartItemDTO;
        pricing = pricingIndividualDTO;
        params = map;
        callback = responseCallback;
    }
}
