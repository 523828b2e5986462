/*
 * Fetches the user's info with a call built in the constructor, so only execute is needed
 * afterward. A successful response is cached in RbtUtils.cachedUserInfo and reported as "success".
 * An expired-token error refreshes the token, rebuilds the call and runs it again up to the
 * attempt limit. Other errors reach the callback as ErrorResponse values.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserInfoDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import logging.Logger2;
import app.rbt.RbtUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoFetcher extends BaseApiRequest {

    public static final Logger2 log = new Logger2(UserInfoFetcher.class.getSimpleName());
    public Call<UserInfoDTO> call;
    public ResponseCallback<String> callback;
    /**
     * Raised on each execute and checked against 3 before refreshing, allowing at most three
     * attempts.
     */
    public int retryCount = 0;

    /**
     * This API is used to fetch user info
     */
    public UserInfoFetcher(ResponseCallback<String> callback) {
        this.callback = callback;
        requestUserInfo();
    }

    public void handleErrorBody(String errorBody) {

        try {
            // Parses the body into an ErrorResponse. Parse failures or a null result fall to the
            // catch and become a general error.
            final ErrorResponse errorResponse = new Gson().fromJson(errorBody, new UserInfoErrorType().getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                ResponseCallback utilCallback = new ResponseCallback() {
                    @Override
                    public void onError(ErrorResponse tokenError) {
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }

                    @Override
                    public void success(Object object) {
                        String token = (String) object;
                        requestUserInfo();
                        // The call is rebuilt first so its query reads RbtUtils.getUserAuthToken()
                        // again after the refresh.
                        execute();
                    }
                };
                // Trace: attempts one and two leave retryCount at 1 and 2 and refresh; the third
                // leaves 3, so its expiry is reported.
                if (retryCount < 3) {
                    ApiFacade.requestToken(utilCallback);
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

    public void requestUserInfo() {

        IHttpBaseAPIService api = createService();
        String url = getBaseUrl();

        HashMap<String, String> qParams = new HashMap<>();
        qParams.put("store_id", Configuration.getStore_id());
        // Only the store id and auth token are sent; there are no paging or language parameters.
        qParams.put("cred.token", RbtUtils.getUserAuthToken());

        call = api.getUserInfo(url, qParams);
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
        call.enqueue(new Callback<UserInfoDTO>() {
            @Override
            public void onResponse(Call<UserInfoDTO> call, Response<UserInfoDTO> response) {
                if (response.isSuccessful()) {
                    // The body is cached as returned before the fixed "success" string is
                    // reported.
                    RbtUtils.cachedUserInfo = response.body();
                    callback.success("success");
                } else {
                    try {
                        // The error body is read as a string and passed on for token-expiry
                        // checks.
                        handleErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoDTO> call, Throwable t) {
                t.getMessage();
                // Transport failures become an error through buildError.
                if (callback != null) {
                    callback.onError(buildError(t));
                }
            }
        });
    }

}
