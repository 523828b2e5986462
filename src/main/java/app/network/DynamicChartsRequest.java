/*
 * Fetches the charts listed under one dynamic chart with the same two-step flow as the tone
 * request: prepare builds the query map and stores the call, and execute enqueues it. Call prepare
 * after setting the fields and before execute, because execute dereferences call directly. Unlike
 * the tone request, it sends no imageWidth or type.
 */
package app.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.DynamicChartsDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the charts of a dynamic (shuffle) chart. RingbackApi copies the query parameters in, then calls prepare and execute. */
public class DynamicChartsRequest extends BaseApiService {

    public final String chartId;
    public final ResponseCallback<DynamicChartsDTO> callback;
    public int dynamicContentSize;
    public int offset;
    public String max;
    public List chartLanguages;
    public boolean showDynamicContent;
    public String displayLanguage;
    public Call<DynamicChartsDTO> call;

    public DynamicChartsRequest(String chartId, ResponseCallback<DynamicChartsDTO> callback) {
        this.chartId = chartId;
        this.callback = callback;
    }

    /** Builds the call from the parameters; an empty one is left out. */
    public void prepare() {
        HashMap<String, String> params = new HashMap<>();
        // offset, dynamicContentSize and showDynamicContent are never left out, so when unset they
        // go out as "0", "0" and "false".
        params.put("offset", String.valueOf(offset));
        params.put("dynamicContentSize", String.valueOf(dynamicContentSize));
        params.put("showDynamicContent", String.valueOf(showDynamicContent));
        // max, displayLanguage and chartLanguages are sent only when non-empty, and
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(max)) params.put("max", max);
        if (!TextUtils.isEmpty(displayLanguage)) params.put("displayLanguage", displayLanguage);
        if (chartLanguages != null && !chartLanguages.isEmpty()) {
            params.put("chartLanguages", TextUtils.join(",", chartLanguages));
        }
        call = getApiService().getDynamicCharts(buildBaseUrl(), chartId, params);
    }

    @Override
    public void execute() {
        call.enqueue(new Callback<DynamicChartsDTO>() {
            @Override
            public void onResponse(Call<DynamicChartsDTO> c, Response<DynamicChartsDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                    return;
                }
                try {
                    // A non-success status is decoded from its JSON error body, and an unreadable
                    // or malformed body ends in exceptionToError instead.
                    callback.onError(new Gson().fromJson(response.errorBody().string(), ErrorResponse.class));
                } catch (IOException | RuntimeException e) {
                    callback.onError(exceptionToError(e));
                }
            }

            @Override
            public void onFailure(Call<DynamicChartsDTO> c, Throwable t) {
                callback.onError(throwableToError(t));
            }
        });
    }

    @Override
    public void cancel() {
        // A call exists only after prepare, so cancel does nothing on a request that was never
        // prepared.
        if (call != null) call.cancel();
    }
}
