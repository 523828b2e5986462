/*
 * Fetches the content of one chart. The constructor stores the chart id and callback. The caller
 * may set paging, mode, image width and language fields. requestChart() turns these into query
 * parameters and builds the call, and send() enqueues a clone of it. A successful reply passes the
 * ChartItemDTO to the callback. Error bodies are parsed into an ErrorResponse, and an expired
 * token starts a token request through ApiFacade followed by a rebuild and resend, limited by
 * retryCount. All other errors reach the callback.
 */
package app.network;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import logging.Logger2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartRequest extends BaseApiService {

    public String chartId;
    public Call<ChartItemDTO> chartCall;
    /**
     * Zero means no imageWidth parameter is sent.
     */
    public int imageWidth = 0;
    /**
     * Always sent as a parameter, and 0 unless set.
     */
    public int offset;
    /**
     * Zero is sent as 20.
     */
    public int maxResults;

    /**
     * Null is sent as the ringback mode.
     */
    public APIRequestParameters.EMode mode;

    /**
     * Sent comma-joined. Null or empty means no chartLanguages parameter.
     */
    public List<String> chartLanguages;
    /**
     * Omitted only when null. An empty string is still sent.
     */
    public String userLanguage;

    public static final Logger2 LOG = new Logger2(ChartRequest.class.getSimpleName());

    public ResponseCallback<ChartItemDTO> callback;

    /**
     * This counts every send() call, including the first send. Because a refresh is allowed only
     * while it is below 3, an expired token gets at most two refresh-and-resend cycles.
     */
    public int retryCount = 0;

    /**
     * The call is not built here, so requestChart must run before send().
     */
    public ChartRequest(String chartId, ResponseCallback<ChartItemDTO> callback) {
        this.chartId = chartId;
        this.callback = callback;
    }

    /**
     * Tags the error with the chart API key, so the receiver can tell which request failed.
     */
    public void handleErrorBody(String errorBody) {
        try {
            Type listType = new ErrorResponseType().getType();
            ErrorResponse errorResponse = new Gson().fromJson(errorBody, listType);
            errorResponse.setApiKey(ApiKey.GET_CHARTS_API);

            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                ResponseCallback tokenCallback = new ResponseCallback() {
                    @Override
                    public void onError(ErrorResponse errorResponse1) {
                        // The token error is ignored and the original expired-token error is
                        // reported instead.
                        if (callback != null) callback.onError(errorResponse);
                    }

                    @Override
                    public void success(Object data) {
                        // retry chart request after getting a token
                        requestChart();
                        // Because requestChart() runs again first, any field changes made since
                        // the first build go into the resent call.
                        send();
                    }
                };
                // With retryCount incremented per send, only sends one and two may refresh. An
                // expired token on the third send is reported.
                if (retryCount < 3) ApiFacade.requestToken(tokenCallback);
                else if (callback != null) callback.onError(errorResponse);
            } else {
                if (callback != null) callback.onError(errorResponse);
            }

        } catch (Exception e) {
            if (callback != null) callback.onError(this.exceptionToError(e));
        }

    }

    public void requestChart() {

        IHttpBaseAPIService apiService = getApiService();
        String baseUrl = buildBaseUrl();
        String chartId = this.chartId;
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        // For example, maxResults 0 sends "20", and maxResults 50 sends "50".
        params.put("max", String.valueOf(maxResults == 0 ? 20 : maxResults));
        if (mode != null)
            params.put("mode", mode.value());
        else
            params.put("mode", APIRequestParameters.EMode.RINGBACK.value());
        if (imageWidth != 0)
            params.put("imageWidth", String.valueOf(imageWidth));
        if (userLanguage != null)
           params.put("userLanguage", userLanguage);
        // For example, ["en", "sw"] is joined to "en,sw".
        if (chartLanguages != null && !chartLanguages.isEmpty()) {
           StringBuilder languageBuilder = new StringBuilder();
           for (int i = 0; i < chartLanguages.size(); i++){
               if (i == 0){
                   languageBuilder.append(chartLanguages.get(i));
               }else {
                   languageBuilder.append(",").append(chartLanguages.get(i));
               }
           }
           // The parameter is left out only when the joined text is empty, for example a list
           // holding one empty string.
           if (!TextUtils.isEmpty(languageBuilder))
               params.put("chartLanguages", languageBuilder.toString());
        }
        // Always asks the server not to include contents.
        params.put("showContents", String.valueOf(false));
        // Overwrites any previously built call without cancelling it.
        chartCall = apiService.getChartContent(baseUrl, chartId, params);
    }

    @Override
    public void cancelCall() {
        if (chartCall != null) {
            try {
                chartCall.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void send() {
        retryCount++;
        // A clone is sent, so send() can be called repeatedly on the same built call without Retrofit
        // rejecting reuse.
        chartCall.clone().enqueue(new Callback<ChartItemDTO>() {
            @Override
            public void onResponse(Call<ChartItemDTO> call, Response<ChartItemDTO> response) {
                // Only 2xx responses are passed on as data. Other codes go to error-body parsing.
                if (response.isSuccessful()) {
                    ChartItemDTO chartItemDTO = response.body();
                    chartItemDTO.getRingBackToneDTOS();
                    if (callback != null) callback.success(chartItemDTO);
                } else {
                    try {
                        // Reading the error body can throw IOException, which is reported as a
                        // general error.
                        String errorBody = response.errorBody().string();
                        handleErrorBody(errorBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null) callback.onError(exceptionToError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<ChartItemDTO> call, Throwable t) {
                // Transport failures go through throwableToError, so an IOException becomes a
                // no-connection error.
                if (callback != null) callback.onError(throwableToError(t));
            }
        });
    }

    /**
     * Subclassing TypeToken captures the ErrorResponse type for Gson.
     */
    public static class ErrorResponseType extends com.google.gson.reflect.TypeToken<ErrorResponse> {
    }

}
