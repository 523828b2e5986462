/*
 * Fetches FAQ content for a language and reports it to a ResponseCallback, renewing the auth token
 * when the server says it has expired. The constructor builds the Retrofit call; execute simply
 * delegates to retry, which enqueues it. A successful response goes to success, an unsuccessful
 * body is parsed by handleError, and transport failures go to onError. On token expiry handleError
 * asks ApiFacade for a new token, builds a fresh call and re-enters retry, with retryCount as the
 * only limit on these loops.
 */
package app.network;

import android.text.TextUtils;

import app.auth.ApiFacade;
import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import callback.ResponseCallback;
import logging.Logger2;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqRequest extends BaseApiService {

    public static final Logger2 LOG = new Logger2(FaqRequest.class.getSimpleName());
    public Call<FAQDTO> call;
    public ResponseCallback<FAQDTO> callback;
    public String languageCode;
    /**
     * Counts enqueues, including the first one from execute. Trace for repeated expiry: attempt 1
     * sets it to 1 and refreshes (1 < 3), attempt 2 sets 2 and refreshes, attempt 3 sets 3 and the
     * expiry error is reported, so there are at most two refreshes.
     */
    public int retryCount = 0;

    public FaqRequest(String languageCode,ResponseCallback<FAQDTO> responseCallback) {
        // Null or empty codes fall back to "en" before the field is set, so a call rebuilt after a
        // token refresh uses the same code.
        if (TextUtils.isEmpty(languageCode)) languageCode = "en";
        this.languageCode = languageCode;
        this.callback = responseCallback;
        IHttpBaseAPIService httpBaseAPIService = getApiService();
        String baseUrl = buildBaseUrl();
        call = (httpBaseAPIService).getFAQRequest(baseUrl, languageCode);
    }

    public void handleError(String strBody) {
        try {
            // A body Gson cannot parse into an ErrorResponse throws here and is reported through
            // exceptionToError in the catch below.
            final ErrorResponse errorResponse = new Gson().fromJson(strBody, new FaqErrorType().getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String o) {
                        // A Retrofit Call can run only once, so a new call is built with the fresh
                        // token before retrying.
                        call = getApiService().getFAQRequest(buildBaseUrl(), languageCode);
                        FaqRequest.this.retry();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        // If the token refresh itself fails, the caller gets the original expiry
                        // error, not the refresh error.
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(responseCallback);
                } else if (callback != null) {
                    callback.onError(errorResponse);
                }
            } else if (callback != null) {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            if (callback != null) callback.onError(exceptionToError(e));
        }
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
        retry();
    }

    @Override
    public void retry() {
        retryCount += 1;
        call.enqueue(new Callback<FAQDTO>() {
            @Override
            public void onResponse(Call<FAQDTO> callResponse, Response<FAQDTO> response) {
                // Any 2xx response hands its body, which may be null, straight to success.
                if (response.isSuccessful()) {
                    if (callback != null)
                        callback.success(response.body());
                } else {
                    try {
                        String strBody = response.errorBody().string();
                        handleError(strBody);

                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<FAQDTO> call, Throwable t) {
                t.getMessage();
                if (callback != null) {
                    callback.onError(throwableToError(t));
                }
            }
        });

    }
}
