// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// the request (ANRequest) and its builders, handing on to com.androidnetworking.
package networking;

import com.androidnetworking.common.ANRequest;

public class ApiRequest<T extends ApiRequest> extends ANRequest<T> {

    public ApiRequest(ANRequest.GetRequestBuilder builder) {
        super(builder);
    }

    public static class ApiRequestBuilder<T extends ApiRequestBuilder> extends ANRequest.RequestBuilder<T> {
        public ApiRequestBuilder(String url) {
            super(url);
        }
    }

    public static class ApiGetRequestBuilder<T extends ApiGetRequestBuilder> extends ANRequest.GetRequestBuilder<T> {
        public ApiGetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> extends ANRequest.GetRequestBuilder<T> {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }
}
