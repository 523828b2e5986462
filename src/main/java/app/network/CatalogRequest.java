/*
 * Base of the catalog requests. Subclasses fill params through put and build their Retrofit call
 * in createCall. send enqueues it and gives listener the body on success, the parsed ErrorResponse
 * on an error status, or an error made from the exception or the failure. prepare builds the call
 * ahead of time, and send builds it itself while call is still null.
 */
package app.network;

import com.google.gson.Gson;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The catalog requests that RbtContentApi sends (banners, search, chart search): prepare() builds
 * the call from the request's fields, send() sends it and hands the body or the server's error on.
 */
public abstract class CatalogRequest<T> extends BaseApiService {
    public final ResponseCallback listener;
    public final Map<String, String> params = new HashMap<>();
    public Call<T> call;

    public CatalogRequest(ResponseCallback listener) {
        this.listener = listener;
    }

    public abstract Call<T> createCall();

    public void put(String key, Object value) {
        // Null values are skipped; others are stored with String.valueOf, so 20 becomes "20", and
        // a repeated key replaces the earlier value.
        if (value != null) params.put(key, String.valueOf(value));
    }

    public void prepare() {
        call = createCall();
    }

    @Override
    public void send() {
        if (call == null) prepare();
        // A clone is enqueued each time because a Retrofit call runs only once; this lets send be
        // repeated, and keeping the clone in the field lets cancelCall reach the newest call.
        call = call.clone();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    listener.success(response.body());
                    return;
                }
                try {
                    // Reading or parsing failures fall to the catch and are reported as an error
                    // made from the exception.
                    listener.onError(new Gson().fromJson(response.errorBody().string(), ErrorResponse.class));
                } catch (Exception e) {
                    listener.onError(exceptionToError(e));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.onError(throwableToError(t));
            }
        });
    }

    @Override
    public void cancelCall() {
        // Does nothing until prepare or send has built a call.
        if (call != null) call.cancel();
    }
}
