// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

/** A campaign message ready to show: its campaign, its kind and its data. */
public abstract class InAppMessage {
    public final CampaignMetadata campaignMetadata;
    public final MessageType messageType;
    public final Map<String, String> data;

    public InAppMessage(CampaignMetadata campaignMetadata, MessageType messageType, Map<String, String> data) {
        this.campaignMetadata = campaignMetadata;
        this.messageType = messageType;
        this.data = data;
    }
}
