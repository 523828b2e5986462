// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

/** An image alone, with an optional action. */
public class ImageOnlyMessage extends InAppMessage {
    public final ImageData imageData;
    public final Action action;

    public ImageOnlyMessage(CampaignMetadata campaignMetadata, ImageData imageData, Action action,
            Map<String, String> data, Object unused) {
        super(campaignMetadata, MessageType.IMAGE_ONLY, data);
        this.imageData = imageData;
        this.action = action;
    }
}
