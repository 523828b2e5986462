// Stand-in for a Firebase In-App Messaging response (not served): the fetched campaigns and the
// time until which they may be kept, as plain values.
package grpc;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

public final class FetchResponse extends GeneratedMessageLite {
    private static final FetchResponse DEFAULT_INSTANCE = new FetchResponse();

    public final List<CampaignProto$ThickContent> messages = new ArrayList<>();
    public long expirationEpochTimestampMillis;

    public static FetchResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public long getExpirationMillis() {
        return expirationEpochTimestampMillis;
    }

    public static void setExpirationMillis(FetchResponse response, long expirationMillis) {
        response.expirationEpochTimestampMillis = expirationMillis;
    }

    @Override
    public Builder toBuilder() {
        return new Builder(this);
    }

    public static final class Builder extends GeneratedMessageLite.Builder {
        public Builder(FetchResponse response) {
            super(response);
        }
    }
}
