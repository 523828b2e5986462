/*
 * Sends a launch-event notification and passes the decoded response, or an ErrorResponse, to the
 * caller's callback. The constructor prepares a Retrofit call through createCall, and send
 * enqueues it. A non-2xx reply goes to parseErrorBody, which may refresh the token through
 * ApiFacade and then rebuild and resend. Transport failures map through buildErrorResponse, and
 * unreadable bodies through buildGeneralError, both from ErrorMapper. A Retrofit call can run only
 * once, so createCall must run again before each resend.
 */
package api.request;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventRequestDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.userjourneynotifi.NotifyLaunchEventResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import app.auth.ApiFacade;
import callback.ResponseCallback;
import app.network.RetrofitClient;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyLaunchEventRequest extends ErrorMapper {

    public NotifyLaunchEventRequestDTO requestDTO;
    public ResponseCallback<NotifyLaunchEventResponseDTO> callback;
    /**
     * Replaced by each createCall, so cancelCall reaches only the most recent call.
     */
    public Call call;
    /**
     * Static, so every instance of this class shares one count of sends. The limit of 3 applies
     * to each request's own sends.
     */
    public static int retryCount;
    /**
     * Counts this instance's sends, and parseErrorBody compares it with 3. With a token that keeps
     * expiring, sends 1 and 2 each lead to a refresh and a resend, and the error after send 3 goes
     * to the callback.
     */
    private int sendCount;

    public NotifyLaunchEventRequest(final NotifyLaunchEventRequestDTO request, ResponseCallback<NotifyLaunchEventResponseDTO> callback) {
        this.requestDTO = request;
        this.callback = callback;
        // Builds the call up front, so send can be invoked right after construction.
        createCall();
    }


    /**
     * An expired token triggers a refresh only while this request has sent fewer than 3 times; past
     * that the original error is reported. On success
     * the call is rebuilt and sent through send(). A failed refresh reports the original error. No
     * ApiKey is set on this error.
     */
    public void parseErrorBody(String string) {
        try {
            Gson gson = new Gson();
            // An empty body parses to null and malformed JSON throws, so both end in the catch
            // below as a general error.
            ErrorResponse errorResponse = gson.fromJson(string, new NotifyLaunchErrorType().getType());
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired) {

                ResponseCallback<String> refreshCallback = new ResponseCallback<String>() {
                    @Override
                    public void success(String response) {
                        // A fresh call is needed here because the failed one has already been
                        // executed and can't be enqueued again.
                        createCall();
                        NotifyLaunchEventRequest.this.send();
                    }

                    @Override
                    public void onError(ErrorResponse tokenErrorresponse) {
                        if (callback != null) {
                            callback.onError(errorResponse);
                        }
                    }
                };

                if (sendCount < 3) {
                    ApiFacade.requestToken(refreshCallback);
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




    public void createCall() {
        String baseUrl = Configuration.getServerNameNotification() + '/' + Configuration.getVersion();
        call = RetrofitClient.getInstance().create(IHttpBaseAPIService.class).notifyLaunchEvent(baseUrl, requestDTO);

    }

    @Override
    public void cancelCall() {
        if (call != null) {
            try {
                call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void send() {
        // Both counters rise before the enqueue, so a resend started from parseErrorBody counts
        // against the limit too.
        retryCount++;
        sendCount++;

        this.call.enqueue(new Callback<NotifyLaunchEventResponseDTO>() {
            @Override
            public void onResponse(Call<NotifyLaunchEventResponseDTO> call, Response<NotifyLaunchEventResponseDTO> response) {

                if (response.isSuccessful()) {
                    callback.success(response.body());
                } else {
                    try {
                        // The error body is read as text and decoded by parseErrorBody; an
                        // IOException while reading it becomes a general error carrying that
                        // exception's message.
                        parseErrorBody(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError(buildGeneralError(e));
                    }
                }
            }

            @Override
            public void onFailure(Call<NotifyLaunchEventResponseDTO> call, Throwable t) {
                if (callback != null) {
                    callback.onError(buildErrorResponse(t));
                }
            }
        });

    }
}
