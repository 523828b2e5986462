/*
 * Base for the request classes. It turns exceptions into ErrorResponse objects, builds the shared
 * Retrofit instance, and assembles the catalog base URL. Subclasses call getApiService() and
 * buildBaseUrl() to create their calls, and use the two error converters in their callbacks. The
 * Retrofit instance and the HTTP client are kept in static holders, so every request reuses the
 * ones built first.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.foundation.text.h_2;

import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorCode;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorSubCode;
import com.vallevel.rbtsdkui.http.retrofit_io.IHttpBaseAPIService;

import java.io.IOException;

import app.network.HttpClientHolder;
import app.network.KeyStore;
import app.network.RetrofitClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApiService extends h_2 {
    /**
     * Keeps the exception message as the description under general error codes.
     */
    public ErrorResponse exceptionToError(Exception e) {
        ErrorResponse error = new ErrorResponse();
        error.setCode(ErrorCode.GENERAL_ERROR);
        error.setSubCode(ErrorSubCode.GENERAL_ERROR);
        error.setDescription(e.getMessage());
        return error;
    }

    /**
     * Network-level IOExceptions map to a no-connection error. All other throwables map to a
     * general error, each with a fixed description.
     */
    public ErrorResponse throwableToError(Throwable t) {
        ErrorResponse error = new ErrorResponse();
        if (t instanceof IOException) {
            error.setCode(ErrorCode.NO_CONNECTION_ERROR);
            error.setSubCode(ErrorSubCode.CONNECTION_ERROR);
            error.setDescription(ErrorSubCode.CONNECTION_ERROR_DESC);
        } else {
            error.setCode(ErrorCode.GENERAL_ERROR);
            error.setSubCode(ErrorSubCode.GENERAL_ERROR);
            error.setDescription(ErrorSubCode.GENERAL_ERROR_DESC);
        }
        return error;
    }
    public IHttpBaseAPIService getApiService() {
        // Built lazily on the first request. The catalog endpoint is read only then, so later
        // endpoint changes do not rebuild the instance.
        if (RetrofitClient.retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(Configuration.getApi_end_point_catalog());
            if (HttpClientHolder.client == null) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);

                String certificateUrl = KeyStore.certificatePath;
                String keyStorePassword = KeyStore.certificatePassword;
                // The password only selects which factory method is used. When one is set, the
                // certificate path is passed, but not the password itself.
                if (keyStorePassword == null || keyStorePassword.isEmpty()) {
                    HttpClientHolder.client = HttpClientHolder.createClient();
                } else {
                    HttpClientHolder.client = HttpClientHolder.createClient(certificateUrl);
                }
            }
            RetrofitClient.retrofit = builder
                    .client(HttpClientHolder.client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the screens on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        // A new service proxy is created on every call, backed by the shared Retrofit instance.
        IHttpBaseAPIService apiService = RetrofitClient.retrofit.create(IHttpBaseAPIService.class);
        return apiService;
    }

    public String buildBaseUrl() {
        // Joins server name, version, response type and store id with slashes: for example S, V, R
        // and 1 give "S/V/R/1".
        return Configuration.getServerNameCatalog() + "/" + Configuration.getVersion() + "/" + Configuration.getResponse_type() + "/" + Configuration.getStore_id();
    }

}
