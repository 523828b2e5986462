// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

/** A card: a title, images for each orientation and one or two button actions. */
public class CardMessage extends InAppMessage {
    public final Text title;
    public final Text body;
    public final ImageData portraitImageData;
    public final ImageData landscapeImageData;
    public final String backgroundHexColor;
    public final Action primaryAction;
    public final Action secondaryAction;

    public CardMessage(CampaignMetadata campaignMetadata, Text title, Text body, ImageData portraitImageData,
            ImageData landscapeImageData, String backgroundHexColor, Action primaryAction,
            Action secondaryAction, Map<String, String> data, Object unused) {
        super(campaignMetadata, MessageType.CARD, data);
        this.title = title;
        this.body = body;
        this.portraitImageData = portraitImageData;
        this.landscapeImageData = landscapeImageData;
        this.backgroundHexColor = backgroundHexColor;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }
}
