/*
 * Completes a confirm request in three steps: it caches the returned AppUtilityDTO on the owning
 * RbtContentApi, sends a set-confirm analytics event, then gives the same DTO to the app callback.
 * The event carries the source, subject, pricing objects and property map captured at
 * construction, plus the network type read from the response. On error no event is sent; the
 * ErrorResponse becomes a message through RbtUtils and failure is called.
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

public class ConfirmEventCallback implements ResponseCallback {

    public final RbtContentApi owner;
    public final String source;
    public final Object subject;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individual;
    public final Map properties;
    public final callback.ResponseCallback callback;

    public ConfirmEventCallback(RbtContentApi owner, String source, Object subject, PricingSubscriptionDTO subscription, PricingIndividualDTO individual, Map properties, callback.ResponseCallback callback)
    {
        this.owner = owner;
        this.source = source;
        this.subject = subject;
        this.subscription = subscription;
        this.individual = individual;
        this.properties = properties;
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

        // Reads getNetworkType from the response, so a null response throws NullPointerException
        // here, after appUtility has already been set to null, and the callback is not reached.
        AnalyticsCloud.getInstance().sendSetConfirmEvent(source, appUtilityDTO.getNetworkType(), subject, subscription, individual, properties);


        callback.success(appUtilityDTO);
    }
}
