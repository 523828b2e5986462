/*
 * Fetches availability entries for a udpId and passes the list taken from the response body to the
 * callback. Failures arrive as an ErrorResponse tagged PRICING_API. buildRequest prepares a
 * Retrofit call from a query map, and enqueueRequest sends it and counts the attempt. A failed
 * reply goes to parseErrorBody, which can get a new token through ApiFacade and then rebuild and
 * resend. Exceptions and transport failures are converted by the inherited exceptionToError and
 * throwableToError.
 */
package api.request;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.AvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.ListOfAvailabilityDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import app.auth.ApiFacade;
import app.network.BaseApiService;
import app.rbt.RbtUtils;
import callback.ResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PricingAvailabilityRequest extends BaseApiService {
    public Call call;
    /**
     * Counts enqueueRequest calls for this instance, and a token refresh happens only while it is
     * below 3. At most two refreshes and three sends occur before an expired-token error reaches
     * the callback.
     */
    public int attempts = 0;
    public ResponseCallback<List<AvailabilityDTO>> callback;
    public String udpId;

    public PricingAvailabilityRequest(final String udpId, ResponseCallback<List<AvailabilityDTO>> callback) {
        this.callback = callback;
        this.udpId = udpId;
        // The call exists from construction on, so enqueueRequest can follow directly.
        buildRequest();
    }


    public void parseErrorBody(String string) {
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(string, new PricingErrorType().getType());
            // Tagging comes before the code check, so every parsed error carries PRICING_API,
            // expired or not. A null parse from an empty body throws here and ends in the catch.
            errorResponse.setApiKey(ApiKey.PRICING_API);
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                ResponseCallback<String> refreshCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // A used Retrofit call can't be enqueued again, so the call is rebuilt
                        // before resending.
                        buildRequest();
                        enqueueRequest();
                    }

                    @Override
                    public void onError(ErrorResponse tokenErrorResponse) {
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }
                };

                if (attempts < 3) {
                    ApiFacade.requestToken(refreshCallback);
                } else {
                    callback.onError(errorResponse);
                }
            } else {
                callback.onError(errorResponse);
            }

        } catch (Exception e) {
            callback.onError(exceptionToError(e));
        }
    }

    public void buildRequest() {
        IHttpBaseAPIService service = getApiService();
        String url = buildBaseUrl();
        HashMap<String, String> map = new HashMap<>();
        // Each key goes in only when its value is present, so a null udpId or a missing user id
        // leaves that parameter out. With both missing, the map is empty.
        if (udpId != null) {
            map.put("udpId", udpId);
        }
        if (RbtUtils.getUserInfo() != null && RbtUtils.getUserInfo().getId() != null) {
            map.put("userId", RbtUtils.getUserInfo().getId());
        }
        // Replaces any earlier call, so cancelRequest reaches only the latest one.
        call = service.getPricingUdpDetailPlaylist(url, map);

    }

    @Override
    public void cancelRequest() {
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void enqueueRequest() {
        attempts++;

        this.call.enqueue(new Callback<ListOfAvailabilityDTO>() {
            @Override
            public void onResponse(Call<ListOfAvailabilityDTO> call, Response<ListOfAvailabilityDTO> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body().getAvailabilityDTOS());
                } else {
                    try {
                        // The error body text goes to parseErrorBody; an IOException while reading
                        // it is reported through exceptionToError.
                        parseErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(exceptionToError(e));
                    }
                }

            }

            @Override
            public void onFailure(Call<ListOfAvailabilityDTO> call, Throwable t) {
                if (callback != null) {
                    callback.onError(throwableToError(t));
                }
            }
        });

    }
}
