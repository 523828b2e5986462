/*
 * Fetches a page of the user's own playlists and passes the list DTO to the callback. The
 * constructor stores the optional max and offset and builds the call, and fetch or execute sends
 * it. An expired-token error triggers a token request, a rebuilt call and a resend, up to three
 * sends. Nothing is cached and no follow-up requests are made.
 */
package apirequest;

import app.auth.ApiFacade;
import app.rbt.RbtUtils;
import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPlaylistFetcher extends BaseApiRequest {

    public ResponseCallback<ListOfUserDefinedPlaylistDTO> callback;
    /**
     * Raw-typed and replaced by createCall before every resend.
     */
    public Call call;
    public String max;
    public String offset;
    /**
     * Counted before each send; a refresh is allowed while it is below 3, so the error after the
     * third send is reported.
     */
    public int attempts = 0;

    public UserPlaylistFetcher(String max, String offset, ResponseCallback<ListOfUserDefinedPlaylistDTO> responseCallback){
        callback = responseCallback;
        this.max = max;
        this.offset = offset;
        createCall();
    }

    /**
     * Parses the error JSON and either retries after a token refresh or reports it. A null or
     * unparsable body lands in the catch as a general error.
     */
    public void handleErrorResponse(String stringfiedError) {
        try{
            final ErrorResponse errorResponse = new Gson().fromJson(
                    stringfiedError, new UserPlaylistErrorType().getType());
            errorResponse.setApiKey(ApiKey.UDP_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired){
                ResponseCallback<String> respCallback = new ResponseCallback<String>() {
                    @Override
                    public void onError(ErrorResponse response) {
                        // A failed refresh reports the original expired-token error.
                        if (callback != null)callback.onError(errorResponse);
                    }

                    @Override
                    public void success(String value) {
                        // The call is rebuilt so the new token from RbtUtils goes into its
                        // parameters, and because a Retrofit call runs only once.
                        createCall();
                        execute();
                    }
                };
                if (attempts < 3) {
                    ApiFacade.requestToken(respCallback);
                } else {
                    callback.onError(errorResponse);
                }
            }else{
                callback.onError(errorResponse);
            }
        }catch (Exception e){
            callback.onError(buildGeneralError(e));
        }
    }

    public void createCall(){
        IHttpBaseAPIService IHttpBaseAPIService = createService();
        String url = getBaseUrl();
        HashMap<String, String> headers = new HashMap<>();
        // Max and offset are added only when given; store id and token are always added.
        if (max != null) {
            headers.put("max", max);
        }
        if (offset != null) {
            headers.put("offset", offset);
        }
        headers.put("store_id", Configuration.getStore_id());
        headers.put("cred.token", RbtUtils.getUserAuthToken());
        // The map is passed to getAllUserPlaylist together with the base URL.
        call = IHttpBaseAPIService.getAllUserPlaylist(url, headers);
    }

    @Override
    public void cancel() {
        if (call != null) {
            try{
                call.cancel();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /** Sends the request. */
    public void fetch() {
        execute();
    }

    @Override
    public void execute() {
        attempts++;
        call.enqueue(new Callback<ListOfUserDefinedPlaylistDTO>() {
            @Override
            public void onResponse(Call<ListOfUserDefinedPlaylistDTO> call, Response<ListOfUserDefinedPlaylistDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    try {
                        handleErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ListOfUserDefinedPlaylistDTO> call, Throwable t) {
                // Network failures bypass the token logic and go straight to buildError.
                if (callback != null) callback.onError(buildError(t));
            }
        });

    }
}
