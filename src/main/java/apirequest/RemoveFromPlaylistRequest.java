/*
 * Removes one content item from a user-defined playlist and reports "success" or an ErrorResponse
 * to the callback. The constructor creates the Retrofit call from playlistId, contentId and
 * buildParams(), so execute can run at once. On an expired-token error, handleErrorResponse
 * requests a new token, recreates the same call and executes again. It does so only while
 * retryCount, bumped by each execute, stays below 3.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import app.auth.ApiFacade;
import callback.ResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoveFromPlaylistRequest extends BaseApiRequest {

    public Call<Void> call;
    public String playlistId;
    public String contentId;
    public ResponseCallback<String> callback;
    /**
     * Attempts sent; at 3 the expired-token error goes to the callback instead of another refresh.
     */
    public int retryCount = 0;

    public RemoveFromPlaylistRequest(String playlistId, String contentId, ResponseCallback<String> callback) {
        this.callback = callback;
        this.playlistId = playlistId;
        this.contentId = contentId;
        call = createService().deleteContentToUserDefinedPlaylist(getBaseUrl(), playlistId, contentId, buildParams());
    }

    /**
     * Parse failures, or a null parse result failing on setApiKey, end up as a general error.
     */
    public void handleErrorResponse(String responseString) {
        try {
            Gson gson = new Gson();
            Type errorType = new RemoveFromPlaylistErrorType().getType();
            ErrorResponse error = gson.fromJson(responseString, errorType);
            error.setApiKey(ApiKey.UDP_API);
            if (error.getCode() == ErrorCode.authentication_token_expired) {
                // Refresh the token, then rebuild and resend the request
                ResponseCallback<String> errorCallBack = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // Recreated because a Retrofit call runs only once; buildParams() is
                        // evaluated again for the resend.
                        call = createService().deleteContentToUserDefinedPlaylist(getBaseUrl(), playlistId, contentId, buildParams());
                        execute();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        if (callback != null) {
                            // A failed refresh reports the original expired-token error.
                            callback.onError(error);
                        }
                    }
                };
                if (retryCount < 3) {
                    ApiFacade.requestToken(errorCallBack);
                } else {
                    callback.onError(error);
                }
            } else {
                callback.onError(error);
            }
        } catch (Exception e) {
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
        retryCount++;
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.success("success");
                    return;
                }
                // Any non-2xx reply is parsed; an IOException while reading the body becomes a
                // general error.
                try {
                    handleErrorResponse(response.errorBody().string());
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onError(buildGeneralError(e));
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
