/*
 * Completes a subscription purchase response and spreads the result through the app. On success it
 * may announce consent, and it announces playback and refreshes user status when the response
 * carries a subscription. It then always reloads songs, saves the plan description with a
 * timestamp when one is known, and finally passes the response to the app callback. On error it
 * sends a failed deactivation event with the stored subscription id and reports a message from
 * RbtUtils. The consent flag and pricing objects come from the caller at construction.
 */
package app.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.authflow.RingbackApi;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import eventbus.EventDispatcher;
import events.ConsentGrantedEvent;
import events.PlaybackEvent;
import callback.ResponseCallback;

import java.util.Objects;

public class DrasaTraCallback implements ResponseCallback {

    public final RbtContentApi owner;
    public final boolean consent;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individual;
    public final callback.ResponseCallback callback;

    public DrasaTraCallback(RbtContentApi owner,
                                 boolean consent,
                                 PricingSubscriptionDTO subscription,
                                 PricingIndividualDTO individual,
                                 callback.ResponseCallback callback)
    {
        this.owner = owner;
        this.consent = consent;
        this.subscription = subscription;
        this.individual = individual;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // The subscription id is read through PreferenceStore with owner.context, while the error
        // text uses owner.appContext.
        String uid = PreferenceStore.getInstance(owner.context).getSubscriptionId();
        AnalyticsCloud.getInstance().sendDeactivationEvent(uid, "failure");
        String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        DrasaTraResponseDTO purchaseSubscriptionResponseDTO = (DrasaTraResponseDTO) response;

        // ConsentGrantedEvent needs all three conditions: the caller asked for consent,
        // RingbackApi reports an active subscription, and the response contains a subscription.
        if (consent)
        {
            Objects.requireNonNull(owner);
            if (RingbackApi.isSubscriptionActive() && purchaseSubscriptionResponseDTO != null && purchaseSubscriptionResponseDTO.getSubscription() != null)
            {
                EventDispatcher.getInstance().post(new ConsentGrantedEvent());
            }
        }

        if (purchaseSubscriptionResponseDTO != null && purchaseSubscriptionResponseDTO.getSubscription() != null) {
            String uid = PreferenceStore.getInstance(owner.context).getSubscriptionId();
            AnalyticsCloud.getInstance().sendDeactivationEvent(uid, "success");
            EventDispatcher.getInstance().post(new PlaybackEvent());
            RbtContentApi.refreshUserStatusIfInactive(owner);
        }

        // Runs whether or not the response had a subscription, and also for a null response.
        RbtContentApi.reloadSongs(owner);



        // The pricing subscription takes priority over the individual plan; with neither, or with
        // an empty description, nothing is stored and user properties are not updated.
        String info = "";
        if (subscription != null) {
            info = subscription.getShort_description();
        } else if (individual != null) {
            info = individual.getShortDescription();
        }
        if (!TextUtils.isEmpty(info)) {
            PreferenceStore infoStore = PreferenceStore.getInstance(SdkState.appContext);
            if (infoStore.getPreferences() != null) {
                SharedPreferences.Editor editor = infoStore.getPreferences().edit();
                editor.putString("last_subscription_info", info);
                editor.apply();
            }
            PreferenceStore timestampStore = PreferenceStore.getInstance(SdkState.appContext);
            // Epoch milliseconds, saved next to last_subscription_info so the two describe the
            // same purchase.
            long currentTimeStamp = System.currentTimeMillis();
            if (timestampStore.getPreferences() != null) {
                SharedPreferences.Editor editor = timestampStore.getPreferences().edit();
                editor.putLong("last_subscription_time_stamp", currentTimeStamp);
                editor.apply();
            }
            AnalyticsCloud.getInstance().updateUserProperties();
        }


        // The caller is notified last, after the events, the song reload and the preference
        // writes.
        callback.success(purchaseSubscriptionResponseDTO);
    }
}
