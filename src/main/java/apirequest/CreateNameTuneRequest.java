/*
 * Asks the server to create a name tune from text and language, adding the celebrity name from the
 * app config, and reports success or an ErrorResponse through a ResponseCallback. The constructor
 * builds the call and send enqueues it. An error body goes to handleError. On an expired-token
 * code it refreshes the token once through ApiFacade, then rebuilds and resends. Other errors,
 * parse failures and transport failures go straight to the callback.
 */
package apirequest;

import app.auth.ApiFacade;
import callback.ResponseCallback;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateNameTuneRequest extends BaseApiRequest {

    public ResponseCallback<String> callback;
    public Call<Void> call;
    public String language, text;
    /**
     * Limits the refresh to one; an expiry after it is reported to the callback.
     */
    private boolean tokenRefreshed;

    public CreateNameTuneRequest(String text, String language, ResponseCallback<String> clb) {
        this.callback = clb;
        this.text = text;
        this.language = language;
        createCall();
    }

    public void handleError(String errorBodyString) {
        try {
            // Unlike the playlist requests, no API key is set on the parsed error; a null parse
            // result fails in the check below and becomes a general error.
            final ErrorResponse errorResponse = new Gson().fromJson(errorBodyString ,new CreateNameTuneErrorType().getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired && !tokenRefreshed) {
                tokenRefreshed = true;
                ApiFacade.requestToken(new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        // A new call is built because a Retrofit call cannot be enqueued twice.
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
        Map<String, String> queryMap = buildParams();
        // The app config must already hold a name tune section, since every getter in this chain
        // is dereferenced, and this also runs from the constructor.
        String celebrityName = AppConfigDataManipulator.getAppConfigParentDTO()
                .getAppConfigDTO().getNametuneDTO().getCrateNametuneDTO().getCelebrityName();
        // Text, language and celebrity go in a map separate from the store id and token query map.
        Map<String, String > params = new HashMap<>();
        params.put("text", text);
        params.put("language", language);
        params.put("celebrity", celebrityName);
        call = service.createNameTune(hostUrl, queryMap, params);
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
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()){
                    // The call returns no body, so success always receives the literal string
                    // Success.
                    if(callback != null) callback.success("Success");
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
            public void onFailure(Call<Void> call, Throwable t) {
                if(callback != null){
                    callback.onError(buildError(t));
                }
            }
        });
    }
}
