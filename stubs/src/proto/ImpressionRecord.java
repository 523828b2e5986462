// Stand-in for a Firebase In-App Messaging impression message (not served): a campaign seen at a
// time, as plain values.
package proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ImpressionRecord extends GeneratedMessageLite {
    public final String campaignId;
    public final long impressionTimestampMillis;

    public ImpressionRecord(String campaignId, long impressionTimestampMillis) {
        this.campaignId = campaignId;
        this.impressionTimestampMillis = impressionTimestampMillis;
    }
}
