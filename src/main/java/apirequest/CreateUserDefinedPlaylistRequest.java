/*
 * Builds and runs one asynchronous Retrofit call that sends a name and description for the given
 * playlist id, and hands the parsed body or an ErrorResponse to a ResponseCallback. The
 * constructor only builds the call through sendRequest, so the caller must then call execute to
 * enqueue it. Non-2xx bodies go to handleErrorResponse. On an expired-token code it requests a new
 * token, then sendRequest rebuilds the call and execute enqueues it again, while retryCount caps
 * the attempts.
 */
package apirequest;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.CreateUserDefinedPlaylistQueryParams;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import app.rbt.RbtUtils;
import app.auth.ApiFacade;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserDefinedPlaylistRequest extends BaseApiRequest{

    /**
     * Bumped by each execute. A token refresh happens only while it is below 3, so the request is
     * sent at most three times.
     */
    public int retryCount = 0;
    /**
     * Current one-shot Retrofit call. Each sendRequest replaces it, since a call that has been
     * enqueued cannot be enqueued again.
     */
    public Call<UserDefinedPlaylistDTO> call;

    public ResponseCallback<UserDefinedPlaylistDTO> callback;
    public String playlistId;
    public String name;
    public String description;

    /**
     * Builds the call straight away but does not send it.
     */
    public CreateUserDefinedPlaylistRequest(String playlistId,
                                            String name,
                                            String description,
                                            ResponseCallback<UserDefinedPlaylistDTO> callback) {

        this.callback = callback;
        this.playlistId = playlistId;
        this.name = name;
        this.description = description;

        sendRequest();
    }

    /**
     * Example: the first execute sets retryCount to 1 and an expired-token reply refreshes. The
     * retry sets it to 2 and a second expiry refreshes again. The third attempt sets it to 3, and
     * a third expiry goes straight to callback.onError.
     */
    public void handleErrorResponse(final String errorString) {
        try {
            Gson gson = new Gson();
            // Malformed JSON throws and is reported by the catch as a general error. A null parse
            // result fails on setApiKey and ends up there too.
            ErrorResponse errorResponse = gson.fromJson(errorString, new CreateUserDefinedPlaylistErrorType().getType());
            errorResponse.setApiKey(ApiKey.UDP_API);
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
                        // Rebuilding first gives the new call the refreshed token from RbtUtils.
                        // Calling execute alone would try to enqueue the spent call.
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
        String playlist_id = this.playlistId;
        HashMap<String, String> param = new HashMap<>();
        param.put("store_id", Configuration.getStore_id());

        // The token is read when the call is built, which is why a retry must rebuild it.
        param.put("cred.token", RbtUtils.getUserAuthToken());

        CreateUserDefinedPlaylistQueryParams.Builder bodyBuilder = new CreateUserDefinedPlaylistQueryParams.Builder();
        // Only non-null values are copied onto the builder.
        if (name != null) {
            bodyBuilder.name = name;
        }
        if(description != null) {
            bodyBuilder.description = description;
        }


        CreateUserDefinedPlaylistQueryParams queryParams = new CreateUserDefinedPlaylistQueryParams(bodyBuilder, null);
        call = service.updateUserDefinedPlaylist(baseUrl, playlist_id, param, queryParams);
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
        call.enqueue(new Callback<UserDefinedPlaylistDTO>() {
            @Override
            public void onResponse(Call<UserDefinedPlaylistDTO> call, Response<UserDefinedPlaylistDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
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
            public void onFailure(Call<UserDefinedPlaylistDTO> call, Throwable t) {
                // this is a known error. Example no network connectivity
                if (callback != null) {
                    // Transport failures never reach handleErrorResponse, so they are not retried.
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
