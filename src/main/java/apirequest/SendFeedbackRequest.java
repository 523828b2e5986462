/*
 * Posts user feedback to the store API and reports a FeedBackResponseDTO with status "200" on
 * success, or an ErrorResponse otherwise. The constructor builds the Retrofit call at once, so
 * execute can follow directly; each execute increments retryCount. Error replies go to
 * handleErrorResponse. On an expired-token code it requests a new token, rebuilds and resends
 * while retryCount is below 3; any other error is passed on.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.FeedBackResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.api.PreferenceStore;
import app.auth.ApiFacade;
import app.rbt.SdkState;
import callback.ResponseCallback;
import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendFeedbackRequest extends BaseApiRequest {
    public static final Logger2 log = new Logger2(SubscriptionFetcher.class.getSimpleName());
    public ResponseCallback<FeedBackResponseDTO> callback;
    public FeedBackRequestParameters feedbackParams;
    public Call<Void> call;
    /**
     * Attempts made; refresh-and-resend is allowed only while this is below 3, so there are at
     * most three sends.
     */
    public int retryCount = 0;

    public SendFeedbackRequest(ResponseCallback<FeedBackResponseDTO> callback, FeedBackRequestParameters feedbackParams) {
        this.callback = callback;
        this.feedbackParams = feedbackParams;
        sendFeedbackRequest();
    }

    /**
     * Unparseable bodies, and null parse results that fail on setApiKey, become a general error.
     */
    public void handleErrorResponse(String responseString) {
        try {
            Gson gson = new Gson();
            Type errorType = new SendFeedbackErrorType().getType();
            ErrorResponse error = gson.fromJson(responseString, errorType);
            error.setApiKey(ApiKey.SEND_FEEDBACK_API);
            if (error.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                ResponseCallback<String> errorCallBack = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // A Retrofit call runs once, so the request is rebuilt before the resend.
                        sendFeedbackRequest();
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                };
                if (this.retryCount < 3) {
                    ApiFacade.requestToken(errorCallBack);
                } else if (callback != null) {
                    callback.onError(error);
                }
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    /**
     * Headers hold the store id and, when present, the msisdn; no auth-token header is added here.
     */
    public void sendFeedbackRequest() {
        IHttpBaseAPIService apiService = createService();
        String baseUrl = getBaseUrl();
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("store_id", Configuration.getStore_id());
        String msisdn = PreferenceStore.getInstance(SdkState.appContext).getMsisdn();
        // A blank or whitespace-only msisdn such as "  " is left out of the headers.
        if (msisdn != null && !msisdn.trim().isEmpty()) {
            headerParams.put("cred.msisdn", msisdn);
        }

        call = apiService.sendFeedbackRequest(baseUrl, headerParams, feedbackParams);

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
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                FeedBackResponseDTO feedBackResponseDTO = new FeedBackResponseDTO();
                if (response.isSuccessful()) {
                    // An exception thrown from the callback's success handler is turned into an
                    // onError with a general error.
                    try {
                       if(callback != null){
                           feedBackResponseDTO.setStatus("200");
                           callback.success(feedBackResponseDTO);
                       }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback != null){
                            feedBackResponseDTO.setStatus("400");;
                            callback.onError(buildGeneralError(e));
                        }
                    }
                } else {
                    try {
                        // Non-2xx replies are parsed; an IOException reading the body becomes a
                        // general error.
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures go through buildError without retry.
                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }
        });
    }


}
