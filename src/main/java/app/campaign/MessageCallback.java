package app.campaign;

import android.graphics.Bitmap;

import callback.BitmapCallback;

/** Shows an in-app message in the image campaign screen once its image is downloaded. */
public class MessageCallback implements BitmapCallback {

    public final InAppMessage message;
    public final String json;

    public MessageCallback(InAppMessage message, String json) {
        this.message = message;
        this.json = json;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        if (bitmap == null) return;
        message.handler.post(() -> CampaignDisplay.showImageCampaign(message.context, message.config, bitmap, path, false));
    }
}
