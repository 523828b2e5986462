/*
 * Fetches the subscription list in ringback mode and passes its entries to a ResponseCallback. The
 * constructor builds the Retrofit call with createCall. load enqueues that call as is, without
 * cloning. A token refresh in handleErrorBody therefore runs createCall before reloading. Retries
 * stop once retryCount reaches 3, and error bodies, parse failures and network failures all end in
 * callback.failure.
 */
package app.network;

import androidx.activity.k_2;
import app.auth.ApiFacade;
import app.rbt.RbtUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSubscriptionsDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import logging.Logger2;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionsTask extends BaseApiService {
    public static final Logger2 log = new Logger2(SubscriptionsTask.class.getSimpleName());
    /**
     * A Retrofit call can be enqueued only once, so load needs a fresh call from createCall. The
     * constructor and the refresh path both provide one.
     */
    public Call<ListOfSubscriptionsDTO> call;
    /**
     * Each load adds one. The loads set it to 1, 2 and 3, so the third expired-token reply is
     * reported instead of refreshed.
     */
    public int retryCount = 0;
    public ResponseCallback<List<PricingSubscriptionDTO>> callback;
    public String language;

    public SubscriptionsTask(ResponseCallback<List<PricingSubscriptionDTO>> callback, String language) {
        this.callback = callback;
        this.language = language;
        createCall();
    }

    /**
     * An expired token triggers a refresh while retryCount is under 3. Any other code reaches the
     * callback unchanged. A body that fails to parse or parses to null throws and is reported
     * through exceptionToError.
     */
    public void handleErrorBody(String bodyString) {
        try {
            Gson gson = new Gson();
            Type collectionType = new SubscriptionsErrorType().getType();
            final ErrorResponse error = gson.fromJson(bodyString,
                    collectionType);
            if ((error.getCode() == ErrorCode.authentication_token_expired)) {
                // On success it builds a new call, which is required before enqueueing again, and
                // loads. On failure the caller gets the original expired-token error.
                ResponseCallback<String> refreshTokenCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        createCall();
                        load();
                    }

                    @Override
                    public void failure(ErrorResponse refreshError) {
                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(refreshTokenCallback);
                } else if (callback != null) {
                    callback.failure(error);
                }
            } else if (callback != null) {
                callback.failure(error);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.failure(exceptionToError(e));
            }
        }
    }

    /**
     * mode is always the RINGBACK value. userId and language are added only when non-null, and
     * param_offerType=onetimePack only when k_2.T() returns true.
     */
    public void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String baseURL = buildBaseUrl();
        HashMap<String, String> queryMap = new HashMap<>();
        if (RbtUtils.getUserInfo() != null && RbtUtils.getUserInfo().getId() != null) {
            queryMap.put("userId", RbtUtils.getUserInfo().getId());
        }
        queryMap.put("mode", APIRequestParameters.EMode.RINGBACK.value());
        if (this.language != null) {
            queryMap.put("language", this.language);
        }
        if (k_2.T()) {
            queryMap.put("param_offerType", "onetimePack");
        }
        call = apiService.getListOfSubscriptions(baseURL, queryMap);
    }

    /**
     * Exceptions from cancelling are printed and swallowed, so cancel does not throw.
     */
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
    public void load() {
        retryCount++;
        call.enqueue(new Callback<ListOfSubscriptionsDTO>() {
            @Override
            public void onResponse(Call<ListOfSubscriptionsDTO> call, Response<ListOfSubscriptionsDTO> response) {
                if (response.isSuccessful()) {
                    ListOfSubscriptionsDTO listOfSubscriptions = response.body();

                    if (callback != null) {
                        // Only the subscription list is handed on, not the wrapper DTO.
                        callback.success(listOfSubscriptions.getSubscription());
                    }
                } else {
                    try {
                        // If reading the error body throws IOException, it is reported directly.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.failure(exceptionToError(e));
                    }
                }
            }

            // Network failures become an ErrorResponse through throwableToError.
            @Override
            public void onFailure(Call<ListOfSubscriptionsDTO> call, Throwable t) {
                t.getMessage();
                if (callback != null)
                    callback.failure(throwableToError(t));
            }
        });
    }
}
