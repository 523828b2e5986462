// Stand-in for Fast Android Networking (not served): a request built by GetRequestBuilder or
// PostRequestBuilder, sent over OkHttp; the answer, or an ANError, reaches the listener on the
// main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest<T extends ANRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The client every request goes through; the app may give its own. */
    public static OkHttpClient okHttpClient = new OkHttpClient();

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    /**
     * Priority is only stored here and returned by getPriority. Nothing orders requests by it,
     * unlike the library, whose executor takes higher-priority requests first.
     */
    private final Priority priority;

    public ANRequest(GetRequestBuilder raw) {
        GetRequestBuilder<?> builder = raw;
        this.method = builder.method();
        String path = builder.url;
        for (Map.Entry<String, String> entry : builder.pathParameters.entrySet()) {
            path = path.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        this.url = path;
        this.headers = builder.headers;
        this.body = builder.body;
        this.priority = builder.priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(new Answer() {
            public void parse(String text) throws JSONException {
                final JSONObject response = new JSONObject(text);
                deliver(() -> listener.onResponse(response));
            }

            public void fail(ANError error) {
                deliver(() -> listener.onError(error));
            }
        });
    }

    public void getAsJSONArray(final JSONArrayRequestListener listener) {
        send(new Answer() {
            public void parse(String text) throws JSONException {
                final JSONArray response = new JSONArray(text);
                deliver(() -> listener.onResponse(response));
            }

            public void fail(ANError error) {
                deliver(() -> listener.onError(error));
            }
        });
    }

    public <R> void getAsObject(final Class<R> type, final ParsedRequestListener<R> listener) {
        send(new Answer() {
            public void parse(String text) {
                final R response = new Gson().fromJson(text, type);
                deliver(() -> listener.onResponse(response));
            }

            public void fail(ANError error) {
                deliver(() -> listener.onError(error));
            }
        });
    }

    // The names the code also calls these by.

    public void execute(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void executeForObject(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void executeForJsonObject(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void fetchJsonObject(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void getAsJSON(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void getAsJsonObject(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void getJsonObject(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void getObject(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void send(JSONObjectRequestListener listener) {
        getAsJSONObject(listener);
    }

    public void execute(JSONArrayRequestListener listener) {
        getAsJSONArray(listener);
    }

    public void executeForArray(JSONArrayRequestListener listener) {
        getAsJSONArray(listener);
    }

    public void fetchJsonArray(JSONArrayRequestListener listener) {
        getAsJSONArray(listener);
    }

    public void getArray(JSONArrayRequestListener listener) {
        getAsJSONArray(listener);
    }

    public void getAsJsonArray(JSONArrayRequestListener listener) {
        getAsJSONArray(listener);
    }

    public void send(JSONArrayRequestListener listener) {
        getAsJSONArray(listener);
    }

    /** What becomes of the answer: parsed for the listener, or handed on as an error. */
    private interface Answer {
        void parse(String text) throws Exception;

        void fail(ANError error);
    }

    private static void deliver(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private void send(final Answer answer) {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (!"GET".equals(method)) {
            request.method(method, RequestBody.create(JSON, body == null ? "" : body));
        }
        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer.fail(new ANError(0, null, ANError.CONNECTION_ERROR, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    answer.fail(new ANError(0, null, ANError.CONNECTION_ERROR, response, e));
                    return;
                }
                if (response.code() >= 400) {
                    answer.fail(new ANError(response.code(), text, ANError.RESPONSE_FROM_SERVER_ERROR, response, null));
                    return;
                }
                try {
                    answer.parse(text);
                } catch (Exception e) {
                    answer.fail(new ANError(0, text, ANError.PARSE_ERROR, response, e));
                }
            }
        });
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> {
        protected final String url;
        protected final Map<String, String> headers = new LinkedHashMap<>();
        protected final Map<String, String> pathParameters = new LinkedHashMap<>();
        /** The JSON text sent as the body, or null. */
        protected String body;
        public Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /** The HTTP method the request is sent with. */
        protected String method() {
            return "GET";
        }

        public T addHeaders(String name, String value) {
            headers.put(name, value);
            return (T) this;
        }

        public T addJSONObjectBody(JSONObject body) {
            this.body = body == null ? null : body.toString();
            return (T) this;
        }

        public T addPathParameter(String name, String value) {
            pathParameters.put(name, value);
            return (T) this;
        }

        public T setPriority(Priority priority) {
            this.priority = priority;
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        // The names the code also calls these by.

        public T addHeader(String name, String value) {
            return addHeaders(name, value);
        }

        public T addBody(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T addJsonBody(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T addJsonObjectBody(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T setBody(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T setJsonBody(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T setJsonObject(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T setJsonObjectBody(JSONObject body) {
            return addJSONObjectBody(body);
        }

        public T setJSONObjectBody(JSONObject body) {
            return addJSONObjectBody(body);
        }
    }

    /** Sent as a POST when a body is set, else as a GET. */
    public static class RequestBuilder<T extends RequestBuilder> extends GetRequestBuilder<T> {

        public RequestBuilder(String url) {
            super(url);
        }

        @Override
        protected String method() {
            return body != null ? "POST" : "GET";
        }
    }

    public static class PostRequestBuilder<T extends PostRequestBuilder> extends GetRequestBuilder<T> {

        public PostRequestBuilder(String url) {
            super(url);
        }

        @Override
        protected String method() {
            return "POST";
        }

    }
}
