/*
 * Handles a purchase response. It may post ConsentGrantedEvent, and it posts PlaybackEvent and
 * refreshes user status when a subscription came back. It then schedules a song reload and
 * notifies the app callback. The reload runs later through a kind-0 DelayedActionRunnable, which
 * reads owner back from this instance. Errors become a message from RbtUtils and go to failure
 * with no other effect.
 */
package app.api;

import android.os.Handler;

import app.authflow.RingbackApi;
import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import eventbus.EventDispatcher;
import events.ConsentGrantedEvent;
import events.PlaybackEvent;
import callback.ResponseCallback;

import java.util.Objects;

/**
 * Runs the same completion steps as DrasaTraCallback but sends no analytics and stores no
 * plan info. Songs are reloaded after a delay instead of immediately.
 */
public class SubscriptionPurchaseCallback implements ResponseCallback {

    public final RbtContentApi owner;
    public final boolean consent;
    public final callback.ResponseCallback callback;

    public SubscriptionPurchaseCallback(RbtContentApi owner, boolean consent, callback.ResponseCallback callback)
    {
        this.owner = owner;
        this.consent = consent;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(owner.appContext, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        DrasaTraResponseDTO purchaseSubscriptionResponseDTO = (DrasaTraResponseDTO) response;

        if (consent) {
            Objects.requireNonNull(owner);
            // Consent is announced only when it was requested, RingbackApi reports an active
            // subscription, and the response holds a subscription.
            if (RingbackApi.isSubscriptionActive() && purchaseSubscriptionResponseDTO != null && purchaseSubscriptionResponseDTO.getSubscription() != null) {
                EventDispatcher.getInstance().post(new ConsentGrantedEvent());
            }
        }

        if (purchaseSubscriptionResponseDTO != null && purchaseSubscriptionResponseDTO.getSubscription() != null) {
            EventDispatcher.getInstance().post(new PlaybackEvent());
            RbtContentApi.refreshUserStatusIfInactive(owner);
        }

        // A Handler built with no arguments uses the calling thread's Looper, so this must run on
        // a thread that has one; the caller is notified before the reload starts.
        Handler delayHandler = new Handler();
        // postDelayed takes milliseconds, so the reload runs about two seconds later, on that
        // Looper's thread.
        delayHandler.postDelayed(new DelayedActionRunnable(this, 0), 2000);

        callback.success(purchaseSubscriptionResponseDTO);
    }
}
