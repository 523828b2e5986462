/*
 * Creates a user-defined playlist with the given name and returns the resulting
 * UserDefinedPlaylistDTO, or an ErrorResponse, through a ResponseCallback. The constructor builds
 * the call, and send counts the attempt and enqueues it. A non-success body goes to handleError.
 * On an expired-token code, handleError asks ApiFacade for a token and, on success, rebuilds the
 * call and sends again until three sends have been made. After that, and for every other error,
 * the callback receives the error.
 */
package apirequest;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import app.rbt.RbtUtils;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserPlaylistRequest extends BaseApiRequest{

    public Call<UserDefinedPlaylistDTO> call;
    /**
     * send increments this before enqueueing, so the first expired-token error sees 1; refreshes
     * follow the first and second sends, and the error after the third send is reported.
     */
    public int retryCount = 0;
    public ResponseCallback<UserDefinedPlaylistDTO> callback;
    public String playlistName;

    public CreateUserPlaylistRequest(String name, ResponseCallback<UserDefinedPlaylistDTO> clb) {
        this.callback = clb;
        this.playlistName = name;
        createCall();
    }
    
    public void handleError(String errorBodyString) {
        try {
            final ErrorResponse errorResponse = new Gson().fromJson(errorBodyString,new CreateUserPlaylistErrorType().getType());
            // Errors are tagged with the UDP API key, as in AddContentToPlaylistRequest; a null
            // parse result throws here and becomes a general error.
            errorResponse.setApiKey(ApiKey.UDP_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> tokenCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        // A new call is needed because a Retrofit call can be enqueued only once;
                        // it also reads the token from RbtUtils again.
                        createCall();
                        send();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        if(callback != null){
                            // A failed refresh reports the parsed expired-token error, not the
                            // refresh error.
                            callback.onError(errorResponse);
                        }
                    }
                };
                if (retryCount < 3) ApiFacade.requestToken(tokenCallback);
                else callback.onError(errorResponse);
            } else  {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    public void createCall() {
        IHttpBaseAPIService service = createService();
        String hostUrl = getBaseUrl();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("store_id", Configuration.getStore_id());
        queryMap.put("cred.token",  RbtUtils.getUserAuthToken());
        // The body comes from a Builder holding the playlist name and a fixed image name, with
        // null as the second constructor argument.
        CreateUserDefinedPlaylistQueryParams.Builder builder = new CreateUserDefinedPlaylistQueryParams.Builder();
        builder.name = playlistName;
        builder.imageName = "123.jpg";
        CreateUserDefinedPlaylistQueryParams queryParams = new CreateUserDefinedPlaylistQueryParams(builder,null);
        call = service.createUserDefinedPlaylist(hostUrl, queryMap ,queryParams);
    }

    @Override
    public void cancelCall() {
        try {
            if (call != null) {
                call.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void send() {
        // Counted before enqueue, so handleError, which runs after the response, sees a count that
        // includes this send.
        retryCount++;
        call.enqueue(new Callback<UserDefinedPlaylistDTO>() {
            @Override
            public void onResponse(Call<UserDefinedPlaylistDTO> call, Response<UserDefinedPlaylistDTO> response) {
                if (response.isSuccessful()){
                    callback.success(response.body());
                } else {
                    try {
                        handleError(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDefinedPlaylistDTO> call, Throwable t) {
                if(callback != null){
                    callback.onError(buildError(t));
                }
            }
        });
    }

}
