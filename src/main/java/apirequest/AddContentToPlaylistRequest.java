/*
 * Asks the store server to add content, described by an AddContentToUDPQueryParameters, to a user
 * playlist, and reports the string body or an ErrorResponse through a ResponseCallback. The
 * constructor builds the Retrofit call and send enqueues it. A non-success body goes to
 * handleError, which on an expired-token code asks ApiFacade for a token once, then rebuilds the
 * call and sends it again. Every other failure is passed to the callback.
 */
package apirequest;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import app.rbt.RbtUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPQueryParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddContentToPlaylistRequest extends BaseApiRequest {

    public Call call;
    public ResponseCallback<String> callback;
    public AddContentToUDPQueryParameters params;
    public String playlistId;
    /**
     * Set on the first expired-token error, so an expiry after the refresh is reported instead of
     * refreshing again.
     */
    private boolean tokenRefreshed;

    public AddContentToPlaylistRequest(String id,AddContentToUDPQueryParameters p, ResponseCallback<String> clb) {
        this.callback = clb;
        this.params = p;
        this.playlistId =id;
        // Building the call here lets send be called right after construction.
        createCall();
    }

    public void handleError(String errorBodyString){
        try {
            // Parses the body with Gson and tags it with the UDP API key; a body that fails to
            // parse, or parses to null, ends in the catch as a general error.
            final ErrorResponse errorResponse = new Gson().fromJson(errorBodyString,new AddContentErrorType().getType());
            errorResponse.setApiKey(ApiKey.UDP_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired && !tokenRefreshed) {
                tokenRefreshed = true;
                ApiFacade.requestToken(new ResponseCallback() {
                    @Override
                    public void success(Object data) {
                        String token = (String) data;
                        // A fresh call is built because a Retrofit call can be enqueued only once;
                        // createCall also reads the token from RbtUtils again.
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
                });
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
        String playlistId = this.playlistId;
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("store_id", Configuration.getStore_id());
        queryMap.put("cred.token", RbtUtils.getUserAuthToken());
        call = service.addContentToUserDefinedPlaylist(hostUrl, playlistId, queryMap ,params);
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
        // Results arrive asynchronously; an HTTP error status goes to handleError and a transport
        // failure goes to buildError.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                        callback.success(response.body());
                    } else {
                        try {
                            // Reading the error body can throw IOException, which is reported as a
                            // general error.
                            handleError(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(buildGeneralError(e));
                        }
                    }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(callback != null){
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
