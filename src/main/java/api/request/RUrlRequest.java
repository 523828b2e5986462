/*
 * Calls a given URL, optionally extended with a status_code parameter, and passes the
 * RUrlResponseDto to the callback. Failures arrive as an ErrorResponse tagged PURCHASE_COMBO_API.
 * The constructor stores the URL and runs buildUrl to prepare a Retrofit call, and enqueueRequest
 * sends it. A failed reply goes to parseErrorBody, which allows one token refresh before it
 * rebuilds and resends. After a successful response it also starts a SubscriptionFetcher whose
 * results are dropped, and transport failures map through the inherited buildError.
 */
package api.request;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import apirequest.BaseApiRequest;
import apirequest.SubscriptionFetcher;
import app.auth.ApiFacade;
import callback.ResponseCallback;
import logging.Logger2;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RUrlRequest extends BaseApiRequest {

    public ResponseCallback<RUrlResponseDto> callback;
    public Call<RUrlResponseDto> call;
    /**
     * Static, so it holds the URL that any instance built last. Each instance builds from its own
     * baseUrl.
     */
    public static String requestUrl;
    public APIRequestParameters.CG_REQUEST params;
    /**
     * The URL exactly as passed in, kept apart from requestUrl so each rebuild starts from it and
     * the status_code part is appended only once.
     */
    private String baseUrl;
    /**
     * Never cleared, so it covers the instance's whole life. A second expired-token error, even
     * after a successful refresh and resend, goes straight to the callback.
     */
    private boolean tokenRefreshed;

    public static final Logger2 logger = new Logger2(RUrlRequest.class.getSimpleName());

    public RUrlRequest(ResponseCallback<RUrlResponseDto> callback, String requestUrl, APIRequestParameters.CG_REQUEST params) {
        this.callback = callback;
        this.requestUrl = requestUrl;
        this.baseUrl = requestUrl;
        this.params = params;
        buildUrl();
    }

    /**
     * The body is read as an ErrorResponse and tagged PURCHASE_COMBO_API. An expired token starts
     * one token refresh, and on success the call is rebuilt and sent again. If the refresh fails,
     * the callback gets the original error, not the refresh error. An empty body parses to null,
     * so setApiKey throws and a general error is reported instead.
     */
    public void parseErrorBody(String string) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(string, new PurchaseErrorType().getType());
            errorResponse.setApiKey(ApiKey.PURCHASE_COMBO_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired && !tokenRefreshed) {
                tokenRefreshed = true;
                ApiFacade.requestToken(new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        buildUrl();
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse tokenErrorResponse) {
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }
                });
            } else {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    public void buildUrl() {
        String url = baseUrl;
        if (url != null && params != null) {
            // params becomes text through string concatenation. A base of page?id=7 becomes
            // page?id=7&status_code= followed by that text. When the base or params is null, the
            // base is used unchanged, so a null base gives a null URL.
            url = url + "&status_code=" + params;
        }
        requestUrl = url;
        // Each build replaces the previous call, so cancelRequest reaches only the latest. A used
        // Retrofit call can't be enqueued twice, which is why the refresh path calls buildUrl
        // first.
        call = createService().getRurlResponse(url);

    }

    @Override
    public void cancelRequest() {
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void enqueueRequest() {

        this.call.enqueue(new Callback<RUrlResponseDto>() {
            @Override
            public void onResponse(Call<RUrlResponseDto> call, Response<RUrlResponseDto> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.success(response.body());
                        // Runs only when a callback exists, after it has received the response;
                        // the fetcher's outcome goes to a NoOpCallback.
                        new SubscriptionFetcher(new NoOpCallback());
                    }
                } else {
                    try {
                        // The body text is passed to parseErrorBody; an IOException while reading
                        // it becomes a general error.
                        parseErrorBody(response.errorBody().string());

                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<RUrlResponseDto> call, Throwable t) {
                t.getMessage();

                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }

        });
    }
}
