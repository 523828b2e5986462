/*
 * Deletes a play rule by id on the server and, on success, drops the matching song from the
 * RbtUtils cache before reporting "success". The constructor builds the Retrofit call immediately,
 * so execute can be called right after construction. Error bodies go through handleErrorResponse.
 * There, an expired token leads to ApiFacade.requestToken, a rebuilt call and a resend, limited by
 * the retryCount that execute increments.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;
import callback.ResponseCallback;
import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeletePlayRuleRequest extends BaseApiRequest {
    public static final Logger2 log = new Logger2(DeletePlayRuleRequest.class.getSimpleName());
    public ResponseCallback<String> callback;
    public String ruleId;
    /**
     * Attempts so far; refresh-and-resend stops once the count reaches 3, allowing at most three
     * sends.
     */
    public int retryCount = 0;
    public Call<Void> call;

    public DeletePlayRuleRequest(String ruleId, ResponseCallback<String> callback) {
        this.ruleId = ruleId;
        this.callback = callback;
        sendDeleteRequest();
    }

    /**
     * Parse failures, including a null result that fails on setApiKey, are reported as a general
     * error through the catch.
     */
    public void handleErrorResponse(String responseString) {
        try {
            Gson gson = new Gson();
            Type errorType = new DeletePlayRuleErrorType().getType();
            ErrorResponse error = gson.fromJson(responseString, errorType);
            error.setApiKey(ApiKey.DELETE_SONG_API);
            if (error.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                ResponseCallback<String> errorCallBack = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // A Retrofit call runs once, so a new one is built, which also re-reads
                        // the auth token into the headers.
                        sendDeleteRequest();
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

    public void sendDeleteRequest() {
        IHttpBaseAPIService apiService = createService();
        String baseUrl = getBaseUrl();
        String ruleId = this.ruleId;
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("cred.token", RbtUtils.getUserAuthToken());
        headerParams.put("store_id", Configuration.getStore_id());
        // The rule id is passed separately from the headers, which carry the user token and store
        // id.
        call = apiService.deletePlayRule(baseUrl, ruleId, headerParams);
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
                if (response.isSuccessful()) {
                    // The cache entry is removed only when a callback is present.
                    if (callback != null) {
                        RbtUtils.removeSongByPlayRule(ruleId);
                        callback.success("success");
                    }
                } else {
                    // A failed reply with no error body ends here without any callback.
                    if(response.errorBody() == null)
                        return;

                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.getMessage();
                // Transport failures are mapped by buildError and not retried.
                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
