/*
 * Sends one campaign HTTP request through Volley and reports the outcome to a ResponseCallback.
 * The caller picks the primary or fallback URL, method and body of an AdContentModel. A GET adds
 * the body to the query string, a POST sends it as the JSON request body, and any other method
 * fails at once. Each request skips the cache, is tried once with a 10 second timeout, and goes on
 * the queue CampaignManager supplies, or on a new queue when it has none.
 */
package ads.inmobi;

import android.content.Context;

import com.android.volley.Request;

import app.util.BaseCampaignProcessor;
import app.util.CampaignManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.rbt.StringHelpers;

public class HttpRequestHelper {

    /**
     * Each sendRequest call reports through this callback, from the Volley listeners or from the
     * immediate failure for an unknown method.
     */
    public interface ResponseCallback {

        void onSuccess(String response);

        void onFailure(String errorMsg);
    }

    public static void sendRequest(Context context,
                                   AdContentModel contentModel,
                                   boolean primary,
                                   ResponseCallback callback) {

        String url;
        String requestType;
        String body;

        // requestType must not be null, since equalsIgnoreCase is called on it below; the match
        // ignores case, so "GET" and "Post" both work.
        if (primary) {
            url = contentModel.url;
            requestType = contentModel.method;
            body = contentModel.body;
        } else {
            url = contentModel.fallbackUrl;
            requestType = contentModel.fallbackMethod;
            body = contentModel.fallbackBody;
        }

        Request<String> request = null;

        if (requestType.equalsIgnoreCase("get")) {

            String finalUrl;
            // The body is appended as raw query text: url "/p?x=1" with body "a=2" gives
            // "/p?x=1&a=2", and url "/p" gives "/p?a=2".
            if (url.contains("?")) {
                finalUrl = StringHelpers.concat3(url, "&", body);
            } else {
                finalUrl = StringHelpers.concat3(url, "?", body);
            }

            System.out.println("get final url : " + finalUrl);

            request = new StringRequest(Request.Method.GET,
                    finalUrl,
                    response -> {
                        System.out.println("Response received : " + response);
                        callback.onSuccess(response);
                    }, error -> {
                System.out.println("Request failed :" + error.getMessage());
                callback.onFailure("Request failed :" + error.getMessage());
            });
        } else if (requestType.equalsIgnoreCase("post")) {
            request = new StringRequest(Request.Method.POST,
                    url,
                    response -> {
                        System.out.println("Response received : " + response);
                        callback.onSuccess(response);
                    }, error -> {
                System.out.println("Request failed :" + error.getMessage());
                callback.onFailure("Request failed :" + error.getMessage());
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {
                    if (primary) {
                        return contentModel.body.getBytes();
                    } else {
                        return contentModel.fallbackBody.getBytes();
                    }
                }

            };
        }

        if (request != null) {
            request.setShouldCache(false);
            // 10000 ms timeout, zero retries and a backoff multiplier of 1, so a slow server
            // produces one failure callback instead of repeated attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));

            // The cast assumes CampaignManager returns a BaseCampaignProcessor, whose getSdk queue
            // is reused so requests share one queue.
            BaseCampaignProcessor campaignManager = (BaseCampaignProcessor) CampaignManager.getInstance(context);
            RequestQueue requestQueue = campaignManager.getSdk();

            // No shared queue available: create one for this request
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
                requestQueue.getCache().initialize();
            }

            requestQueue.add(request);
        } else {
            callback.onFailure("Volley request is null or request method type not found");
        }
    }
}
