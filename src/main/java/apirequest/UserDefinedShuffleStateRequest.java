/*
 * Builds and runs one asynchronous Retrofit call that sends an enabled flag through
 * setUserDefinedShuffleStateForUser. The constructor builds the call directly from createService,
 * getBaseUrl and buildParams, and the caller must then call execute. Non-2xx bodies go to
 * handleErrorResponse. On an expired token it requests a new one and rebuilds the call from the
 * stored enabled flag and fresh params before enqueuing again. retryCount caps this at three
 * attempts.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUDSUserStateDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import logging.Logger2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDefinedShuffleStateRequest extends BaseApiRequest{
    public static final Logger2 LOG = new Logger2(UserDefinedShuffleStateRequest.class.getSimpleName());


    /**
     * Bumped by each execute. A token refresh happens only while it is below 3.
     */
    public int retryCount = 0;
    public Call<UpdateUserDefinedShuffleResponseDTO> call;
    public ResponseCallback<UpdateUserDefinedShuffleResponseDTO> callback;
    /**
     * Kept so that a retry can rebuild the same request body.
     */
    public boolean enabled;

    /**
     * Builds the call here but does not send it.
     */
    public UserDefinedShuffleStateRequest(boolean enable, ResponseCallback<UpdateUserDefinedShuffleResponseDTO> callback) {
        this.callback = callback;
        this.enabled = enable;

        IHttpBaseAPIService service = createService();
        String baseUrl = getBaseUrl();
        // Params come from buildParams and are built again on every retry.
        java.util.Map<String, String> param = buildParams();
        UpdateUDSUserStateDTO body = new UpdateUDSUserStateDTO(enable);

        call = service.setUserDefinedShuffleStateForUser(baseUrl, param, body);
    }

    public void handleErrorResponse(String errorString) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(errorString, new UserDefinedShuffleErrorType().getType());
            // Tags the parsed error with REFERRAL_SERVICE_ERROR before it is reported.
            errorResponse.setApiKey(ApiKey.REFERRAL_SERVICE_ERROR);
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
                        // resend new request params now.
                        call = createService().setUserDefinedShuffleStateForUser(getBaseUrl(), buildParams(), new UpdateUDSUserStateDTO(enabled));

                        execute();
                    }
                };
                // Example: attempts one and two can each trigger a refresh. A third expired-token
                // reply arrives with retryCount at 3 and is reported.
                if (retryCount < 3) {
                    ApiFacade.requestToken(callback1);
                } else if (callback != null) {
                    callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }

        } catch (Exception e) {
            // Malformed JSON, or a null parse result failing on setApiKey, is reported as a
            // general error.
            callback.onError(buildGeneralError(e));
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
        // Incremented before sending, so the count includes the attempt in flight.
        retryCount++;
        call.enqueue(new Callback<UpdateUserDefinedShuffleResponseDTO>() {
            @Override
            public void onResponse(Call<UpdateUserDefinedShuffleResponseDTO> call,
                                   Response<UpdateUserDefinedShuffleResponseDTO> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        callback.success((response.body()));
                    }
                } else {
                    // we have an error. HTTP code is not 2xx
                    try {
                        // A response body can be read only once, so its text is passed on as a
                        // string.
                        String errorString = response.errorBody().string();
                        handleErrorResponse(errorString);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateUserDefinedShuffleResponseDTO> call, Throwable t) {
                // this is a known error. Example no network connectivity
                if (callback != null) {
                    // Transport failures never reach handleErrorResponse, so they are not retried.
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
