/*
 * Checks the user's subscription through a Retrofit call built at construction, so callers only
 * need to call execute. A successful response records the check time in shared preferences, caches
 * the first subscription and applies its language, then reports "success" to the optional
 * callback. An expired-token error fetches a new token, rebuilds the call and executes again,
 * bounded by retryCount. Other failures go to the callback as error responses. With the
 * no-argument constructor the callback stays null, so results are only cached.
 */
package apirequest;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.api.PreferenceStore;
import app.auth.ApiFacade;
import callback.ResponseCallback;
import logging.Logger2;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionFetcher extends BaseApiRequest {

    public static final Logger2 log = new Logger2(SubscriptionFetcher.class.getSimpleName());
    public Call<List<UserSubscriptionDTO>> call;
    public ResponseCallback<String> callback;
    /**
     * Raised by each execute and compared against 3 before a token refresh, so at most three
     * attempts run.
     */
    public int retryCount = 0;

    /**
     * This API is used to check the user subscription status
     */
    public SubscriptionFetcher(ResponseCallback<String> callback) {
        this.callback = callback;
        requestSubscription();
    }

    public SubscriptionFetcher() {
        requestSubscription();
    }

    public void handleErrorBody(String errorBody) {

        try {
            // Parses the error body as an ErrorResponse. A body that parses to null makes getCode
            // throw, and the catch reports that as a general error.
            final ErrorResponse errorResponse = new Gson().fromJson(errorBody, new SubscriptionErrorType().getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                ResponseCallback utilCallback = new ResponseCallback() {
                    @Override
                    public void onError(ErrorResponse tokenError) {
                        if (callback != null)
                            callback.onError(errorResponse);
                    }

                    @Override
                    public void success(Object object) {
                        String token = (String) object;
                        // The call is rebuilt before executing again so its query carries the new
                        // auth token, and because a Retrofit Call can be enqueued only once.
                        requestSubscription();
                        execute();
                    }
                };
                // Trace: the first execute sets retryCount to 1 and the second to 2, and both of
                // those refresh. After the third execute it is 3, so a third expiry goes straight
                // to the error callback.
                if (retryCount < 3)
                    ApiFacade.requestToken(utilCallback);
                else if (callback != null)
                    callback.onError(errorResponse);
            } else if (callback != null) {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            if (callback != null)
                callback.onError(buildGeneralError(e));
        }
    }

    public void requestSubscription() {
        HashMap<String, String> qParams = new HashMap<>();
        qParams.put("store_id", Configuration.getStore_id());
        qParams.put("cred.token", RbtUtils.getUserAuthToken());
        // An unset language is sent as an empty string rather than left out.
        qParams.put("language", SdkState.getInstance().getLanguage() != null ? SdkState.getInstance().getLanguage() : "");
        call = createService().getUserSubscription(getBaseUrl(), qParams);
    }

    @Override
    public void cancel() {
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void execute() {
        retryCount++;
        call.enqueue(new Callback<List<UserSubscriptionDTO>>() {

            @Override
            public void onResponse(Call<List<UserSubscriptionDTO>> call, Response<List<UserSubscriptionDTO>> response) {
                if (response.isSuccessful() && response.body() != null) {

                    PreferenceStore preferenceStore = PreferenceStore.getInstance(SdkState.appContext);

                    long currentTimeMillis = System.currentTimeMillis();
                    if (preferenceStore.getPreferences() != null) {
                        SharedPreferences.Editor editor = preferenceStore.getPreferences().edit();
                        // Stores when the status was last checked, under the key
                        // user_status_check_in_millies.
                        editor.putLong("user_status_check_in_millies", currentTimeMillis);
                        editor.apply();
                    }

                    // An empty list leaves the earlier cached subscription in place.
                    if (!response.body().isEmpty()) {
                        RbtUtils.cachedUserSubscription = response.body().get(0);
                        AppConfigDataManipulator.handleUserLanguage(RbtUtils.getUserSubscription());
                    }
                    if (callback != null) {
                        callback.success("success");
                    }
                } else {
                    try {
                        // If no error body is present, neither callback method is called.
                        if (response.errorBody() != null) {
                            handleErrorBody(response.errorBody().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserSubscriptionDTO>> call, Throwable t) {
                // Transport failures such as no network skip error-body parsing and go straight to
                // buildError.
                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }
        });
    }

}
