/*
 * Fetches one chart content item and passes it to a ResponseCallback. The constructor stores the
 * content id and callback, then builds a Retrofit call with createCall; send or load enqueues a
 * clone of it. Unsuccessful replies go to handleErrorBody. On an expired token it asks ApiFacade
 * for a new token, rebuilds the call and loads again, within the retry limit. Other errors, parse
 * failures and network failures end in callback.failure.
 */
package app.network;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import logging.Logger2;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartItemDetailRequest extends BaseApiService {
    public static final Logger2 log = new Logger2(ChartItemDetailRequest.class.getSimpleName());
    /**
     * Holds the request built by createCall. After load it holds the clone that was enqueued,
     * which is the one cancel reaches.
     */
    public Call<ChartItemDTO> call;
    /**
     * Each load adds one, and a refresh is allowed only while it is below 3. Trace: the three
     * loads set it to 1, 2 and 3, so the third expired-token reply is reported rather than
     * refreshed.
     */
    public int retryCount = 0;
    public String contentId;
    public ResponseCallback<ChartItemDTO> callback;

    public ChartItemDetailRequest(String contentId, ResponseCallback<ChartItemDTO> callback) {
        this.contentId = contentId;
        this.callback = callback;
        createCall();
    }

    /**
     * Parses the error JSON and tags it with PRICING_API, then picks refresh-and-retry or failure.
     * A body that fails to parse or parses to null throws, and the catch block reports it through
     * exceptionToError.
     */
    public void handleErrorBody(String bodyString) {
        try {
            Gson gson = new Gson();
            Type collectionType = new ShuffleErrorType().getType();
            final ErrorResponse error = gson.fromJson(bodyString,
                    collectionType);
            error.setApiKey(ApiKey.PRICING_API);
            if ((error.getCode() == ErrorCode.authentication_token_expired)) {
                // On success the call is rebuilt, picking up current user info, and reloaded. On
                // failure the caller gets the original expired-token error, not refreshError.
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
            } else {
                if (callback != null) {
                    callback.failure(error);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.failure(exceptionToError(e));
            }
        }
    }

    /**
     * userId is sent only when user info with a non-null id exists. showAvailability and
     * individualType are always sent.
     */
    public void createCall() {
        IHttpBaseAPIService apiService = getApiService();
        String baseURL = buildBaseUrl();
        String contentId = this.contentId;
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("showAvailability", "true");
        if (RbtUtils.getUserInfo() != null && RbtUtils.getUserInfo().getId() != null) {
            queryMap.put("userId", RbtUtils.getUserInfo().getId());
        }
        queryMap.put("individualType", "offer");
        call = apiService.getShuffleContent(baseURL, contentId, queryMap);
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

    /**
     * Same as load, so each send also counts toward retryCount.
     */
    @Override
    public void send() {
        load();
    }

    @Override
    public void load() {
        retryCount++;
        // Enqueues a clone and keeps it in call, so cancel reaches it and load() can run again
        // without createCall().
        call = call.clone();
        call.enqueue(new Callback<ChartItemDTO>() {
            @Override
            public void onResponse(Call<ChartItemDTO> call, Response<ChartItemDTO> response) {
                if (response.isSuccessful()) {
                    ChartItemDTO dto = response.body();

                    dto.getRingBackToneDTOS();
                    if (callback != null) {
                        callback.success(dto);
                    }
                } else {
                    try {
                        // If reading the error body throws IOException, that is reported directly
                        // and handleErrorBody is skipped.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.failure(exceptionToError(e));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ChartItemDTO> call, Throwable t) {
                // Transport failures arrive here and are turned into an ErrorResponse by
                // throwableToError.
                if (callback != null)
                    callback.failure(throwableToError(t));
            }
        });
    }
}
