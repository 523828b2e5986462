/*
 * Requests recommendations from the store server over Retrofit and hands the result to a
 * ResponseCallback. Callers set the public parameter fields, then call prepare to turn them into a
 * query map and a Call, then execute to send that Call asynchronously. The call field is the state
 * the methods share, so prepare must come before execute. Success, error body and network failure
 * each reach callback, and cancel stops a call in flight.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.network.BaseApiService;
import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the store's recommendations. RingbackApi copies the query parameters in, then calls
 * prepare and execute.
 */
public class GetRecommendationContentRequest extends BaseApiService {

    /** What is recommended. */
    public enum RecommendationType {
        TRACK;

        /**
         * Gives the constant's own name, so TRACK yields "TRACK".
         */
        public String value() {
            return name();
        }
    }

    public final ResponseCallback<RecommendationDTO> callback;
    public List languages;
    public String max;
    public int offset;
    public String recValue;
    public String recommendationType;
    public String sessionId;
    public boolean sessionTrue;
    public List songIds;
    public Call<RecommendationDTO> call;

    public GetRecommendationContentRequest(ResponseCallback<RecommendationDTO> callback) {
        this.callback = callback;
    }

    /** Builds the call from the parameters; an empty one is left out. */
    public void prepare() {
        HashMap<String, String> params = new HashMap<>();
        // offset and sessionTrue are always sent, even at their defaults: a fresh request sends
        // offset "0" and sessionTrue "false".
        params.put("offset", String.valueOf(offset));
        params.put("sessionTrue", String.valueOf(sessionTrue));
        // TextUtils.isEmpty is true for null and for "", so a parameter that is unset or set to an
        // empty string never reaches the query.
        if (!TextUtils.isEmpty(max)) params.put("max", max);
        if (!TextUtils.isEmpty(recValue)) params.put("recValue", recValue);
        if (!TextUtils.isEmpty(recommendationType)) params.put("type", recommendationType);
        if (!TextUtils.isEmpty(sessionId)) params.put("sessionId", sessionId);
        // A list is sent as one comma-joined value, so song ids a and b become "a,b"; a null or
        // empty list leaves the key out.
        if (songIds != null && !songIds.isEmpty()) params.put("songIds", TextUtils.join(",", songIds));
        if (languages != null && !languages.isEmpty()) params.put("languages", TextUtils.join(",", languages));
        call = getApiService().getRecommendation(buildBaseUrl(), params);
    }

    @Override
    public void execute() {
        call.enqueue(new Callback<RecommendationDTO>() {
            @Override
            public void onResponse(Call<RecommendationDTO> c, Response<RecommendationDTO> response) {
                if (response.isSuccessful()) {
                    callback.success(response.body());
                    return;
                }
                // A non-2xx answer is parsed from its error body as an ErrorResponse. If reading
                // or parsing the body throws, including when there is no body, exceptionToError
                // builds the error instead, so the callback still hears of it.
                try {
                    callback.onError(new Gson().fromJson(response.errorBody().string(), ErrorResponse.class));
                } catch (IOException | RuntimeException e) {
                    callback.onError(exceptionToError(e));
                }
            }

            @Override
            public void onFailure(Call<RecommendationDTO> c, Throwable t) {
                callback.onError(throwableToError(t));
            }
        });
    }

    @Override
    public void cancel() {
        // The null check lets cancel run before prepare has built a call.
        if (call != null) call.cancel();
    }
}
