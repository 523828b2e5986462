/*
 * Handles the daily recommendation response. It records the update time in shared preferences,
 * labels the RecommendationDTO as the daily playlist chart, keeps it in the static
 * RbtUtils.secondaryRecommendation, and passes it to the app callback. A failure becomes a message
 * from RbtUtils using the parent's appContext.
 */
package app.api;

import android.content.SharedPreferences;

import app.rbt.RbtUtils;
import app.rbt.SdkState;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vodacom.tz.R;
import callback.ResponseCallback;

import java.util.Objects;

public class DailyRecommendationCallback implements ResponseCallback {


    public final RbtContentApi parent;
    public final callback.ResponseCallback callback;

    public DailyRecommendationCallback(RbtContentApi parent, int i, callback.ResponseCallback callback)
    {
        this.parent = parent;
        this.callback = callback;
    }


    @Override
    public void onError(ErrorResponse errorResponse) {
        String errorMessage = RbtUtils.getErrorMessage(parent.appContext, errorResponse);
        callback.failure(errorMessage);
    }

    @Override
    public void success(Object response) {
        RecommendationDTO recommendations = (RecommendationDTO) response;

        // The preference store is looked up with the global SdkState.appContext, not the parent's
        // context; the write is skipped when no preferences are available.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(SdkState.appContext);
        long currentTimeMillis = System.currentTimeMillis();
        if (preferenceStore.getPreferences() != null) {
            SharedPreferences.Editor editor = preferenceStore.getPreferences().edit();
            // Stored as epoch milliseconds; apply() updates memory at once and saves to disk in
            // the background.
            editor.putLong("daily_recommendation_last_update_timestamp", currentTimeMillis);
            editor.apply();
        }


        // Chart name and canonical name both take the localized daily playlist title; a null
        // response throws NullPointerException here, after the timestamp is saved.
        recommendations.setChartName(parent.appContext.getString(R.string.card_title_daily_playlist));
        recommendations.setCanonicalName(parent.appContext.getString(R.string.card_title_daily_playlist));
        recommendations.setChartType("chart_type:daily_playlist");
        Objects.requireNonNull(parent);
        // This is a static field, so each later success replaces the value for every reader.
        RbtUtils.secondaryRecommendation = recommendations;
        callback.success(recommendations);
    }
}
