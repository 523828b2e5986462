/*
 * Fetches one user-defined playlist detail by id and hands the DTO to its callback;
 * fetchChartItems starts one of these per shuffle item. The call is built in the constructor and
 * execute sends it. On an expired token, handleErrorResponse requests a new token, rebuilds the
 * call and resends, up to three sends in all.
 */
package apirequest;

import app.auth.ApiFacade;
import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ApiKey;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;

import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UdpDetailFetcher extends BaseApiRequest {

    public ResponseCallback<UdpDetailDTO> callback;
    public Call<UdpDetailDTO> call;
    public String detailId;
    /**
     * Incremented before each send; a token refresh is allowed only while it is below 3.
     */
    public int attempts = 0;

    public UdpDetailFetcher(String detailId, ResponseCallback<UdpDetailDTO> responseCallback){
        callback = responseCallback;
        this.detailId = detailId;
        // Building the call here lets execute be called right after construction.
        call = createService().getUdpDetailPlaylist(
                getBaseUrl(),
                this.detailId,
                buildParams()
        );
    }

    public void handleErrorResponse(String stringfiedError) {
        try{
            final ErrorResponse errorResponse = new Gson().fromJson(
                    stringfiedError, new UdpDetailErrorType().getType());
            errorResponse.setApiKey(ApiKey.UDP_API);
            // Only an expired token leads to a refresh; other codes are reported at once.
            if (errorResponse.getCode() == ErrorCode.authentication_token_expired){
                ResponseCallback<String> respCallback = new ResponseCallback<String>() {
                    @Override
                    public void onError(ErrorResponse response) {
                        if (callback != null)callback.onError(errorResponse);
                    }

                    @Override
                    public void success(String value) {
                        // A new call is built because a Retrofit call can be enqueued only once.
                        call = createService().getUdpDetailPlaylist(
                                getBaseUrl(),
                                detailId,
                                buildParams()
                        );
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

    @Override
    public void execute() {
        attempts++;
        call.enqueue(new Callback<UdpDetailDTO>() {
            @Override
            public void onResponse(Call<UdpDetailDTO> call, Response<UdpDetailDTO> response) {
                if (response.isSuccessful()) {
                    // The body goes to the callback as is; a ChartItemCollector counts it as one
                    // success.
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
            public void onFailure(Call<UdpDetailDTO> call, Throwable t) {
                // Network failures skip the token logic and go straight to buildError.
                if (callback != null) callback.onError(buildError(t));
            }
        });
    }
}
