/*
 * Builds and runs one asynchronous Retrofit call to unsubscribe. It passes the cached catalog
 * subscription id together with a map asking for status CANCELED. On success the returned
 * subscription replaces the copy cached in RbtUtils, language handling runs, and the caller
 * receives TRUE. Non-2xx bodies go to handleErrorResponse. On an expired token it requests a new
 * one, then sendRequest rebuilds the call and execute enqueues it again, with retryCount capping
 * attempts at three.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnsubscribeRequest extends BaseApiRequest {

    /**
     * Bumped by each execute. A token refresh happens only while it is below 3.
     */
    public int retryCount = 0;
    public Call<UserSubscriptionDTO> call;
    public ResponseCallback<Boolean> callback;

    /**
     * Builds the call straight away, so a cached user subscription holding a catalog subscription
     * must already exist.
     */
    public UnsubscribeRequest(ResponseCallback<Boolean> callback) {
        this.callback = callback;
        sendRequest();
    }

    public void handleErrorResponse(final String errorString) {
        try {
            Gson gson = new Gson();
            // Malformed JSON, or a null parse result failing on getCode, ends up in the catch as a
            // general error.
            final ErrorResponse errorResponse = gson.fromJson(errorString, new UnsubscribeErrorType().getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> callback1 = new ResponseCallback<String>() {
                    @Override
                    public void onError(ErrorResponse errorResponse1) {
                        if (callback != null) {
                            // Reports the original expired-token error, not the refresh error
                            // passed in.
                            callback.onError(errorResponse);
                        }
                    }

                    @Override
                    public void success(String auth_token) {
                        // Rebuilding picks up the new token. Execute then enqueues the fresh call.
                        sendRequest();
                        execute();
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(callback1);
                } else if (callback != null) {
                    callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    public void sendRequest() {
        IHttpBaseAPIService service = createService();
        String baseUrl = getBaseUrl();
        // Read from the cached subscription each time the call is built.
        String subscription_id = RbtUtils.getUserSubscription().getCatalog_subscription().getId();
        HashMap<String, String> param = new HashMap<>();
        param.put("store_id", Configuration.getStore_id());

        param.put("cred.token", RbtUtils.getUserAuthToken());

        HashMap<String, String> queryParams = new HashMap<>();
        // The second map carries the same catalog subscription id again, plus the target status
        // CANCELED.
        queryParams.put("catalog_subscription_id", RbtUtils.getUserSubscription().getCatalog_subscription().getId());
        queryParams.put("status", "CANCELED");

        call = service.unsubscribe(baseUrl, subscription_id, param, queryParams);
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
        call.enqueue(new Callback<UserSubscriptionDTO>() {
            @Override
            public void onResponse(Call<UserSubscriptionDTO> call, Response<UserSubscriptionDTO> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The body replaces the cached subscription before language handling reads it
                    // back through getUserSubscription.
                    RbtUtils.cachedUserSubscription = response.body();

                    AppConfigDataManipulator.handleUserLanguage(RbtUtils.getUserSubscription());

                    if (callback != null) {
                        // The caller gets only TRUE. The new subscription is available through
                        // RbtUtils.
                        callback.success(Boolean.TRUE);
                    }
                } else {
                    // we have an error. HTTP code is not 2xx
                    try {
                        // A 2xx reply with a null body also lands here. Retrofit gives no error
                        // body for a successful response, so in that case no callback is made.
                        if (response.errorBody() != null) {
                            handleErrorResponse(response.errorBody().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSubscriptionDTO> call, Throwable t) {
                // this is a known error. Example no network connectivity
                if (callback != null) {
                    // Transport failures never reach handleErrorResponse, so they are not retried.
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
