/*
 * Sends one terms request, built at construction from the given base URL, and reports to callback.
 * A successful response hands its body to success. For an error response, the error body is parsed
 * as an ErrorResponse. If reading or parsing fails, or the call itself fails, the exception
 * becomes the error.
 */
package app.network;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.TnCDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;

import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the store's terms and conditions: the address of the page to show. */
public class CampaignOverlay extends BaseApiService {

    public final ResponseCallback<TnCDTO> callback;
    public final Call<TnCDTO> call;

    public CampaignOverlay(String baseUrl, ResponseCallback<TnCDTO> callback) {
        this.callback = callback;
        // Built once here and enqueued without cloning, so each instance runs one execute, since a
        // Retrofit call can be enqueued only once.
        call = getApiService().getTnCRequest(baseUrl);
    }

    @Override
    public void execute() {
        call.enqueue(new Callback<TnCDTO>() {
            @Override
            public void onResponse(Call<TnCDTO> c, Response<TnCDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                    return;
                }
                try {
                    callback.onError(new Gson().fromJson(response.errorBody().string(), ErrorResponse.class));
                } catch (IOException | RuntimeException e) {
                    callback.onError(exceptionToError(e));
                }
            }

            @Override
            public void onFailure(Call<TnCDTO> c, Throwable t) {
                callback.onError(throwableToError(t));
            }
        });
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
