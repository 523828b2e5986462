/*
 * Fetches an AppUtilityDTO from the store server and passes it, or an ErrorResponse, to a
 * ResponseCallback. createCall sets up the Retrofit instance and HTTP client shared through
 * RetrofitClient and HttpClientHolder if they are missing. It then builds the call with store id
 * and token query parameters. send counts attempts and enqueues the call. HTTP errors go to
 * handleError, which refreshes the token through ApiFacade and rebuilds and resends while
 * retryCount allows. Transport failures become connection or general errors through
 * BaseApiRequest.
 */
package apirequest;

import logging.Logger2;
import app.network.HttpClientHolder;
import app.network.KeyStore;
import app.network.RetrofitClient;
import app.auth.ApiFacade;
import callback.ResponseCallback;
import app.rbt.RbtUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppUtilityRequest extends BaseApiRequest {

    public static final Logger2 LOG = new Logger2(AppUtilityRequest.class.getSimpleName());
    public Call<AppUtilityDTO> call;
    /**
     * send increments this before each enqueue, so handleError sees 1 after the first send and
     * allows refreshes after sends one and two.
     */
    public int retryCount = 0;
    public ResponseCallback<AppUtilityDTO> callback;
    /**
     * Used as cred.token only while RbtUtils has no user token.
     */
    public String fallbackToken;

    public AppUtilityRequest(ResponseCallback<AppUtilityDTO> clb) {
        this.callback = clb;
        createCall();
    }

    public AppUtilityRequest(ResponseCallback<AppUtilityDTO> clb, String token) {
        fallbackToken = token;
        this.callback = clb;
        createCall();
    }


    public void handleError(String errorBodyString){
        try {
            final ErrorResponse errorResponse = new Gson().
                    fromJson(errorBodyString,new AppUtilityErrorType().getType());
            // Unlike the playlist requests, the parsed error gets no API key, and refreshes are
            // limited by retryCount rather than a one-shot flag.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback<String> tokenCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        createCall();
                        send();
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        if(callback != null){
                            // A failed refresh reports the parsed expired-token error.
                            callback.onError(errorResponse);
                        }
                    }
                };
                // After the third send, an expired-token error starts no refresh and is reported.
                if (retryCount < 3) ApiFacade.requestToken(tokenCallback);
                else if (callback != null) callback.onError(errorResponse);
            } else  {
                callback.onError(errorResponse);
            }
        } catch (Exception e) {
            callback.onError(buildGeneralError(e));
        }
    }

    public void createCall() {
            // Builds the shared Retrofit instance only when none exists yet; if RetrofitClient
            // already holds one, its base URL and client are reused as they are.
            if(RetrofitClient.retrofit == null){
                Retrofit.Builder builder1=
                        new Retrofit.Builder().baseUrl(Configuration.getNetwork_utility_host());

                // The HTTP client is also shared and created only once, either from the key store
                // path or with defaults.
                if (HttpClientHolder.client == null) {
                    String keyStorePath = KeyStore.keyStorePath;
                    String keyStorePassword = KeyStore.keyStorePassword;
                    // The key store client is used only when a key store password is set
                    if (keyStorePassword != null && !keyStorePassword.isEmpty()) {
                        HttpClientHolder.client = HttpClientHolder.createClient(keyStorePath);
                    } else {
                        HttpClientHolder.client = HttpClientHolder.createDefaultClient();
                    }
                }

                RetrofitClient.retrofit = builder1.client(HttpClientHolder.client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        // The store base URL from getBaseUrl is passed to the service method along with the query
        // map.
        IHttpBaseAPIService service = RetrofitClient.retrofit.create(IHttpBaseAPIService.class);
        String hostUrl = getBaseUrl();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("store_id", Configuration.getStore_id());
        // Uses the current user token when present, otherwise the constructor's fallback token,
        // which is null with the one-argument constructor.
        queryMap.put("cred.token", RbtUtils.getUserAuthToken() == null ? fallbackToken : RbtUtils.getUserAuthToken());
        call = service.appUtilityRequest(hostUrl, queryMap, new Object());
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
        // Counted before the call is enqueued, so the response handler's check includes this send.
        retryCount++;
        call.enqueue(new Callback<AppUtilityDTO>() {

            @Override
            public void onResponse(Call<AppUtilityDTO> call, Response<AppUtilityDTO> response) {
                if (response.isSuccessful()){
                    if(callback != null) callback.success(response.body());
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
            public void onFailure(Call<AppUtilityDTO> call, Throwable t) {
                t.getMessage();
                if(callback != null){
                    callback.onError(buildError(t));
                }
            }
        });
    }


}
