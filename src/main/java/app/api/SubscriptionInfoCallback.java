/*
 * Completes a subscription purchase. On success it reloads songs, stores the chosen plan's short
 * description and a timestamp in shared preferences, refreshes the analytics user properties, and
 * then passes the response on. Errors from either failure or onError become a message built with
 * the api's app context and go to the wrapped callback.
 */
package app.api;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;

import app.rbt.RbtUtils;
import app.rbt.SdkState;
import callback.ResponseCallback;

public class SubscriptionInfoCallback implements ResponseCallback {
    public final RbtContentApi repository;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individual;
    public final callback.ResponseCallback callback;

    public SubscriptionInfoCallback(
            RbtContentApi repo1,
            PricingSubscriptionDTO pricingSubscriptionDTO,
            PricingIndividualDTO pricingIndividualDTO,
            callback.ResponseCallback callback
    ) {
        repository = repo1;
        subscription = pricingSubscriptionDTO;
        individual = pricingIndividualDTO;
        this.callback = callback;
    }

    @Override
    public void failure(ErrorResponse response) {
        String message = RbtUtils.getErrorMessage(repository.appContext, response);
        callback.failure(message);
    }

    @Override
    public void onError(ErrorResponse response) {
        // Delegates so both error entry points produce the same message.
        failure(response);
    }

    @Override
    public void success(Object result) {
        DrasaTraResponseDTO response = (DrasaTraResponseDTO) result;
        // Songs are reloaded first, whether or not a description is present.
        RbtContentApi.reloadSongs(repository);

        String shortDescription;
        // The subscription description is taken first, then the individual one; if both are null,
        // nothing is stored and analytics is not refreshed.
        if (subscription != null) {
            shortDescription = subscription.getShort_description();
        } else if (individual != null) {
            shortDescription = individual.getShortDescription();
        } else {
            shortDescription = null;
        }
        if (!TextUtils.isEmpty(shortDescription)) {
            // Each write first checks that preferences are available; when they are null that
            // write is skipped, but analytics is still refreshed.
            PreferencesHolder sharedPreferenceProvider = PreferencesHolder.getInstance(SdkState.appContext);
            if (sharedPreferenceProvider.getPreferences() != null) {
                SharedPreferences.Editor editor = sharedPreferenceProvider.getPreferences().edit();
                editor.putString("last_subscription_info", shortDescription);
                // apply updates memory at once and writes to disk in the background, so the value
                // can be read right away.
                editor.apply();
            }

            PreferencesHolder timeStampProvider = PreferencesHolder.getInstance(SdkState.appContext);
            // Stored as milliseconds since the epoch, taken after the description write.
            long timeStamp = System.currentTimeMillis();
            if (timeStampProvider.getPreferences() != null) {
                SharedPreferences.Editor editor = timeStampProvider.getPreferences().edit();
                editor.putLong("last_subscription_time_stamp", timeStamp);
                editor.apply();
            }

            // Runs only when the description was non-empty, after both preference writes.
            AnalyticsCloud.getInstance().updateUserProperties();
        }

        // The response reaches the caller whether or not a description was stored.
        callback.success(response);
    }
}
