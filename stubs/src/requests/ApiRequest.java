// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// the request (ANRequest) and its builders, handing on to com.androidnetworking. Here T names
// the kind of answer (JSONObject, JSONArray).
package requests;

import com.androidnetworking.common.ANRequest;

public class ApiRequest<T> extends ANRequest {

    public ApiRequest(ANRequest.GetRequestBuilder builder) {
        super(builder);
    }

    public static class ApiRequestBuilder<T> extends ANRequest.RequestBuilder {
        public ApiRequestBuilder(String url) {
            super(url);
        }
    }

    public static class GetRequestBuilder<T> extends ANRequest.GetRequestBuilder {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class PostRequestBuilder<T> extends ANRequest.PostRequestBuilder {
        public PostRequestBuilder(String url) {
            super(url);
        }
    }
}
