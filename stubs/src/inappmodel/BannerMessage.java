// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import com.google.firebase.inappmessaging.model.MessageType;

import java.util.Map;

/** A banner: a title on a coloured strip, with an optional body, image and action. */
public class BannerMessage extends InAppMessage {
    public final Text title;
    public final Text body;
    public final ImageData imageData;
    public final Action action;
    public final String backgroundHexColor;

    public BannerMessage(CampaignMetadata campaignMetadata, Text title, Text body, ImageData imageData,
            Action action, String backgroundHexColor, Map<String, String> data, Object unused) {
        super(campaignMetadata, MessageType.BANNER, data);
        this.title = title;
        this.body = body;
        this.imageData = imageData;
        this.action = action;
        this.backgroundHexColor = backgroundHexColor;
    }
}
