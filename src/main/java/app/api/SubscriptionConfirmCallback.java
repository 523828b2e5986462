/*
 * Completes a subscription confirm request started from the account page. It caches the returned
 * AppUtilityDTO on the owning RbtContentApi, sends a set-confirm analytics event, then gives the
 * DTO to the app callback. Errors become a message from RbtUtils and go to failure with no event.
 */
package app.api;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import app.rbt.RbtUtils;
import callback.ResponseCallback;

import java.util.Map;

public class SubscriptionConfirmCallback implements ResponseCallback {
    public final RbtContentApi owner;
    public final PricingSubscriptionDTO subscription;
    public final callback.ResponseCallback callback;

    public SubscriptionConfirmCallback(RbtContentApi owner, String trackingSource, String subscriptionCode, Object subject, PricingSubscriptionDTO subscription, PricingIndividualDTO pricingIndividualDTO, Map map, callback.ResponseCallback callback)
    {

        this.owner = owner;
        this.subscription = subscription;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
        owner.appUtility = appUtilityDTO;

        // Source and subject are the fixed strings "My account page" and "Subscription"; a null
        // response throws NullPointerException here, after appUtility has been set to null.
        AnalyticsCloud.getInstance().sendSetConfirmEvent("My account page", appUtilityDTO.getNetworkType(), "Subscription", null, subscription, null, null);

        callback.success(appUtilityDTO);
    }
}
