/*
 * Fetches the tones of one dynamic chart in two steps. prepare turns the public fields into a
 * query map and stores the Retrofit call. execute enqueues that call and routes the answer to the
 * callback. Set the fields before prepare, and call prepare before execute, because execute uses
 * the stored call with no null check. A success goes to success, an error status is parsed into an
 * ErrorResponse, and a transport failure goes through throwableToError.
 */
package app.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the tones of a dynamic chart, with their image width and type. RingbackApi copies the query parameters in, then calls prepare and execute. */
public class DynamicChartItemsRequest extends BaseApiService {

    public final String chartId;
    public final ResponseCallback<DynamicChartItemDTO> callback;
    public int dynamicContentSize;
    public int offset;
    public String max;
    public List chartLanguages;
    public boolean showDynamicContent;
    public String displayLanguage;
    public String imageWidth;
    public String type;
    public Call<DynamicChartItemDTO> call;

    public DynamicChartItemsRequest(String chartId, ResponseCallback<DynamicChartItemDTO> callback) {
        this.chartId = chartId;
        this.callback = callback;
    }

    /** Builds the call from the parameters; an empty one is left out. */
    public void prepare() {
        HashMap<String, String> params = new HashMap<>();
        // These three are always sent, even at their defaults, so a fresh request sends offset
        // "0", dynamicContentSize "0" and showDynamicContent "false".
        params.put("offset", String.valueOf(offset));
        params.put("dynamicContentSize", String.valueOf(dynamicContentSize));
        params.put("showDynamicContent", String.valueOf(showDynamicContent));
        if (!TextUtils.isEmpty(max)) params.put("max", max);
        if (!TextUtils.isEmpty(displayLanguage)) params.put("displayLanguage", displayLanguage);
        if (chartLanguages != null && !chartLanguages.isEmpty()) {
            // The languages travel as one comma-joined value, so a list of en and sw becomes
            // "en,sw".
            params.put("chartLanguages", TextUtils.join(",", chartLanguages));
        }
        if (!TextUtils.isEmpty(imageWidth)) params.put("imageWidth", imageWidth);
        if (!TextUtils.isEmpty(type)) params.put("type", type);
        call = getApiService().getDynamicChartItems(buildBaseUrl(), chartId, params);
    }

    @Override
    public void execute() {
        call.enqueue(new Callback<DynamicChartItemDTO>() {
            @Override
            public void onResponse(Call<DynamicChartItemDTO> c, Response<DynamicChartItemDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                    return;
                }
                try {
                    // Reading the error body can throw IOException, and a body that is not valid
                    // JSON makes Gson throw a RuntimeException. Both cases are reported through
                    // exceptionToError instead of the parsed ErrorResponse.
                    callback.onError(new Gson().fromJson(response.errorBody().string(), ErrorResponse.class));
                } catch (IOException | RuntimeException e) {
                    callback.onError(exceptionToError(e));
                }
            }

            @Override
            public void onFailure(Call<DynamicChartItemDTO> c, Throwable t) {
                // Retrofit calls onFailure when there is no HTTP response at all, such as on a
                // network error or a cancelled call.
                callback.onError(throwableToError(t));
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) call.cancel();
    }
}
