// Stand-in for Fast Android Networking (not served), under the name this code reaches it by:
// the request (ANRequest) and its builders, handing on to com.androidnetworking.
package network;

import com.androidnetworking.common.ANRequest;

/**
 * Gives Fast Android Networking's request and its builders the names this code uses; every
 * constructor only hands its URL or builder to the library's superclass, and UrlRequestBuilder and
 * GetRequest also give "GET" as their method.
 */
public class ApiRequest<T extends ApiRequest> extends ANRequest<T> {

    public ApiRequest(ANRequest.GetRequestBuilder builder) {
        super(builder);
    }

    public static class RequestBuilder<T extends RequestBuilder> extends ANRequest.RequestBuilder<T> {
        public RequestBuilder(String url) {
            super(url);
        }
    }

    public static class ApiRequestBuilder<T extends ApiRequestBuilder> extends ANRequest.RequestBuilder<T> {
        public ApiRequestBuilder(String url) {
            super(url);
        }
    }

    public static class Builder<T extends Builder> extends ANRequest.RequestBuilder<T> {
        public Builder(String url) {
            super(url);
        }
    }

    public static class UrlRequestBuilder<T extends UrlRequestBuilder> extends ApiRequestBuilder<T> {
        public UrlRequestBuilder(String url) {
            super(url);
        }

        @Override
        protected String method() {
            return "GET";
        }
    }

    public static class GetRequest<T extends GetRequest> extends RequestBuilder<T> {
        public GetRequest(String url) {
            super(url);
        }

        @Override
        protected String method() {
            return "GET";
        }
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> extends ANRequest.GetRequestBuilder<T> {
        public GetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class ApiGetRequestBuilder<T extends ApiGetRequestBuilder> extends ANRequest.GetRequestBuilder<T> {
        public ApiGetRequestBuilder(String url) {
            super(url);
        }
    }

    public static class GetBuilder<T extends GetBuilder> extends ANRequest.GetRequestBuilder<T> {
        public GetBuilder(String url) {
            super(url);
        }
    }

    public static class PostBuilder<T extends PostBuilder> extends ANRequest.PostRequestBuilder<T> {
        public PostBuilder(String url) {
            super(url);
        }
    }
}
