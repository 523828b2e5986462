/*
 * Handles the reply to a personalized shuffle update: errors become a message for the caller, and
 * on success the new shuffle state is reported to analytics before the response is passed on.
 */
package app.api;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.rbt.RbtUtils;
import http.ResponseCallback;

public class PersonalizedShuffleCallback implements ResponseCallback {
    public final RbtContentApi repository;
    public final String shuffleKey;
    public final boolean enabled;
    public final callback.ResponseCallback callback;

    public PersonalizedShuffleCallback(
            RbtContentApi repository,
            String shuffleKey,
            boolean enabled,
            callback.ResponseCallback callback
    ) {
        this.repository = repository;
        this.shuffleKey = shuffleKey;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public void failure(ErrorResponse response) {
        // The error becomes a display string using the api's app context, since the wrapped
        // callback takes a String.
        String message = RbtUtils.getErrorMessage(repository.appContext, response);
        callback.failure(message);
    }

    @Override
    public void success(Object result) {
        // Throws ClassCastException if the result is not the shuffle update DTO.
        UpdateUserDefinedShuffleResponseDTO response = (UpdateUserDefinedShuffleResponseDTO) result;

        // reporting event to analytics
        AnalyticsCloud.getInstance().sendPersonalizedShuffleStateEvent(shuffleKey, enabled);

        // The analytics event is sent first, so it is recorded even if this callback throws.
        callback.success(response);
    }
}
