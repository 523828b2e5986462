// Stand-in for a Firebase In-App Messaging impression list message (not served): the campaigns
// already seen, as plain values.
package proto;

import com.google.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImpressionList extends GeneratedMessageLite {
    public List<ImpressionRecord> impressions = Collections.emptyList();

    public List<ImpressionRecord> getImpressions() {
        return impressions;
    }

    public static Builder newBuilder(ImpressionList prototype) {
        return prototype.toBuilder();
    }

    /** Adds to a fresh list, so a message built earlier keeps its own. */
    public static void addImpression(ImpressionList list, ImpressionRecord impression) {
        List<ImpressionRecord> impressions = new ArrayList<>(list.impressions);
        impressions.add(impression);
        list.impressions = impressions;
    }
}
