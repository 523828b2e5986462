// Stand-in for a Firebase In-App Messaging response (not served): the fetched campaigns and the
// time until which they may be kept, as plain values.
package grpc;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;

import java.util.ArrayList;
import java.util.List;

public final class FetchResponse {
    public final List<CampaignProto$ThickContent> messages = new ArrayList<>();
    public long expirationEpochTimestampMillis;

    public long getExpiration() {
        return expirationEpochTimestampMillis;
    }
}
