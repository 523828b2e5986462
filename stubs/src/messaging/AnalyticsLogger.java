// Stand-in for Firebase In-App Messaging's metrics logger (not served): builds an analytics event
// on a campaign for the sink to send.
package messaging;

import com.google.firebase.inappmessaging.CampaignAnalytics;
import com.google.protobuf.GeneratedMessageLite;

import model.InAppMessage;

public class AnalyticsLogger {

    /** Where built events go. */
    public interface Sink {
    }

    public final Sink sink;

    public AnalyticsLogger(Sink sink) {
        this.sink = sink;
    }

    /** An event on the message's campaign from this install, stamped now; its type is set later. */
    public GeneratedMessageLite.Builder newEventBuilder(InAppMessage message, String installationId) {
        GeneratedMessageLite.Builder builder = CampaignAnalytics.newBuilder();
        builder.copyOnWrite();
        CampaignAnalytics event = (CampaignAnalytics) builder.instance;
        event.campaignId = message.campaignId;
        event.installationId = installationId;
        event.clientTimestampMillis = System.currentTimeMillis();
        return builder;
    }
}
