package app.network;

import android.os.Handler;
import android.os.Looper;

import com.vallevel.rbtsdkui.http.Configuration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The store's shared Retrofit instance. The requests pass full URLs, so the base URL (the catalog
 * end point) only anchors the instance; the first request that builds it sets it.
 */
public final class RetrofitClient {
    public static Retrofit retrofit;

    private RetrofitClient() {
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            if (HttpClientHolder.client == null) {
                HttpClientHolder.client = HttpClientHolder.createDefaultClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(Configuration.getApi_end_point_catalog())
                    .client(HttpClientHolder.client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the screens on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getInstance() {
        return getRetrofit();
    }
}
