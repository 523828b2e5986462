// Stand-in for a Firebase In-App Messaging request message (not served): the fetch of the
// campaigns that this install may see, as plain values.
package grpc;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import device.DeviceInfo;
import proto.ImpressionRecord;

public final class CampaignFetchRequest extends GeneratedMessageLite {
    private static final CampaignFetchRequest DEFAULT_INSTANCE = new CampaignFetchRequest();

    public String appName;
    public List<ImpressionRecord> impressions = Collections.emptyList();
    public DeviceInfo deviceInfo;
    public ClientIdentity clientIdentity;

    public static CampaignFetchRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static void setAppName(CampaignFetchRequest request, String appName) {
        request.appName = appName;
    }

    /** Adds to a fresh list, so a message built earlier keeps its own. */
    public static void addImpressions(CampaignFetchRequest request, List<ImpressionRecord> seen) {
        List<ImpressionRecord> impressions = new ArrayList<>(request.impressions);
        impressions.addAll(seen);
        request.impressions = impressions;
    }

    public static void setDeviceInfo(CampaignFetchRequest request, DeviceInfo deviceInfo) {
        request.deviceInfo = deviceInfo;
    }

    public static void setClientIdentity(CampaignFetchRequest request, ClientIdentity clientIdentity) {
        request.clientIdentity = clientIdentity;
    }
}
