/*
 * Fetches the app configuration from the catalog server, optionally for a language, and stores the
 * parsed result in AppConfigDataManipulator. A constructor builds the Retrofit call and send()
 * enqueues it, and each later resend must be preceded by requestAppConfig() to rebuild it. Error
 * bodies are parsed into an ErrorResponse. An expired token starts a token request through
 * ApiFacade and, once it succeeds, a rebuild and resend, limited by retryCount. Every other
 * outcome is reported to the optional callback, which gets "success" or an ErrorResponse.
 */
package app.network;

import com.google.gson.Gson;

import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigParentDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppConfigRequest extends BaseApiService {

    /**
     * Replaced on every requestAppConfig(), so cancelCall() and send() act on the most recently
     * built call.
     */
    public Call<AppConfigParentDTO> appConfigCall;
    public static final Logger2 LOG = new Logger2(AppConfigRequest.class.getSimpleName());
    /**
     * May be null. Every report checks it first, so a request without a callback only stores the
     * configuration.
     */
    public ResponseCallback<String> callback;
    /**
     * Read by requestAppConfig(). When it is null or empty, the call is built without a language
     * parameter.
     */
    public String language;
    /**
     * Counts every send() call, including the first send, so an expired token gets at most two
     * refresh-and-resend cycles.
     */
    public int retryCount = 0;
    /**
     * Any exception while parsing or inspecting the body, including a null parse result, is turned
     * into a general error by the catch below.
     */
    public void handleErrorBody(final String errorBody) {
        try {
            Type listType = new ErrorResponseType().getType();
            ErrorResponse errorResponse = new Gson().fromJson(errorBody, listType);

            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {
                ResponseCallback tokenCallback = new ResponseCallback() {
                    @Override
                    public void onError(ErrorResponse errorResponse1) {
                        // The token error itself is ignored. The caller receives the original
                        // expired-token error instead.
                        if (callback != null) callback.onError(errorResponse);
                    }

                    @Override
                    public void success(Object data) {
                        // The call is rebuilt first because a Retrofit Call can be executed only
                        // once and send() enqueues the stored call.
                        requestAppConfig();
                        send();
                    }
                };

                // Because send() increments retryCount first, the first and second sends may
                // trigger a refresh. A third expired-token reply is reported as an error.
                if (retryCount < 3) ApiFacade.requestToken(tokenCallback);
                else if (callback != null) callback.onError(errorResponse);
            } else {
                if (callback != null) callback.onError(errorResponse);
            }

        } catch (Exception e) {
            if (callback != null) callback.onError(this.exceptionToError(e));
        }
    }

    /**
     * Builds the call with no callback and no language, so a later send() only stores the result.
     */
    public AppConfigRequest() {
        requestAppConfig();
    }

    public void requestAppConfig() {
        appConfigCall = getApiService().getAppConfigRequest(buildBaseUrl());
        // A non-empty language selects the overload that takes query parameters.
        if (language != null && !language.isEmpty()) {
            IHttpBaseAPIService apiService = getApiService();
            String baseUrl = buildBaseUrl();
            HashMap<String, String> params = new HashMap<>();
            if (this.language != null && !this.language.isEmpty())
                params.put("language", this.language);
            appConfigCall = apiService.getAppConfigRequest(baseUrl, params);
        } else {
            appConfigCall = getApiService().getAppConfigRequest(buildBaseUrl());
        }
    }


    /**
     * Only the currently stored call is cancelled. A call rebuilt later by a token retry is not
     * affected.
     */
    @Override
    public void cancelCall() {
        if (appConfigCall != null) {
            try {
                appConfigCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void send() {
        // The stored call is enqueued as is, so requestAppConfig must run before each send(), or
        // Retrofit rejects the reuse.
        retryCount++;
        appConfigCall.enqueue(new Callback<AppConfigParentDTO>() {
            @Override
            public void onResponse(Call<AppConfigParentDTO> call, Response<AppConfigParentDTO> response) {
                // Only 2xx responses count as success. Other codes fall through to error-body
                // parsing.
                if (response.isSuccessful()) {
                    AppConfigParentDTO appConfigDTO = response.body();
                    AppConfigDataManipulator.setAppConfigParentDTO(appConfigDTO);
                    if (callback != null) callback.success("success");
                } else {
                    try {
                        // Reading the error body can throw IOException, which is reported as a
                        // general error.
                        String errorBody = response.errorBody().string();
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        e.printStackTrace();
                        if (callback != null) callback.onError(exceptionToError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<AppConfigParentDTO> call, Throwable t) {
                // Transport failures go through throwableToError, so an IOException becomes a
                // no-connection error.
                if (callback != null) callback.onError(throwableToError(t));
            }
        });
    }

    /**
     * The fields are set before requestAppConfig() because the language decides which call is
     * built.
     */
    public AppConfigRequest(ResponseCallback<String> callback, String language) {
        this.callback = callback;
        this.language = language;
        requestAppConfig();
    }

    /**
     * Subclassing TypeToken captures the ErrorResponse type for Gson.
     */
    public static class ErrorResponseType extends com.google.gson.reflect.TypeToken<ErrorResponse> {
    }

}
