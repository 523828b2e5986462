// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

/** A dialog: a title with an optional body, image and button action. */
public class ModalMessage extends InAppMessage {
    public final Text title;
    public final Text body;
    public final ImageData imageData;
    public final Action action;
    public final String backgroundHexColor;

    public ModalMessage(CampaignMetadata campaignMetadata, Text title, Text body, ImageData imageData,
            Action action, String backgroundHexColor, Map<String, String> data, Object unused) {
        super(campaignMetadata, MessageType.MODAL, data);
        this.title = title;
        this.body = body;
        this.imageData = imageData;
        this.action = action;
        this.backgroundHexColor = backgroundHexColor;
    }
}
