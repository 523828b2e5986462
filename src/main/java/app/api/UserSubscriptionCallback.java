/*
 * Handles a user subscription response. It posts ConsentGrantedEvent when consent was requested
 * and RingbackApi reports an active subscription. For any non-null DTO it posts PlaybackEvent and
 * refreshes user status. It then passes the DTO to the app callback. Errors become a message built
 * by RbtUtils from owner.context rather than appContext, and skip every other step.
 */
package app.api;

import app.authflow.RingbackApi;
import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import eventbus.EventDispatcher;
import events.ConsentGrantedEvent;
import events.PlaybackEvent;
import callback.ResponseCallback;

import java.util.Objects;

public class UserSubscriptionCallback implements ResponseCallback {


    public final RbtContentApi owner;
    public final boolean consent;
    public final callback.ResponseCallback callback;

    public UserSubscriptionCallback(RbtContentApi owner, boolean consent, callback.ResponseCallback callback)
    {
        this.owner = owner;
        this.consent = consent;
        this.callback = callback;
    }


    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(owner.context, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        UserSubscriptionDTO userSubscriptionDTO = (UserSubscriptionDTO) response;

        if (consent) {
            Objects.requireNonNull(owner);
            // Here a non-null DTO is enough; the purchase callbacks also require a subscription
            // inside the response.
            if (RingbackApi.isSubscriptionActive() && userSubscriptionDTO != null) {
                EventDispatcher.getInstance().post(new ConsentGrantedEvent());
            }
        }

        // A null response skips the playback event and status refresh but is still passed to the
        // caller as null.
        if (userSubscriptionDTO != null) {
            EventDispatcher.getInstance().post(new PlaybackEvent());
            RbtContentApi.refreshUserStatusIfInactive(owner);
        }
        callback.success(userSubscriptionDTO);

        // Songs are reloaded in every case, and only after the caller is notified.
        // DrasaTraCallback instead reloads before notifying.
        RbtContentApi.reloadSongs(owner);

    }
}
