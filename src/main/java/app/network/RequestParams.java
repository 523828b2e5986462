package app.network;

/**
 * The query parameters of a tone request: the display language, the content language that its
 * plans are asked in, the tone's sub type and the subscriber.
 */
public class RequestParams {
    public final String language;
    public final String config;
    public final String subType;
    public final String subscriberId;
    public final String accountId;

    public RequestParams(Builder builder) {
        language = builder.language;
        config = builder.contentLanguage;
        subType = builder.category;
        subscriberId = builder.subscriberId;
        accountId = builder.accountId;
    }

    public static class Builder {
        public String language;
        public String contentLanguage;
        public String category;
        public String subscriberId;
        public String accountId;
    }
}
