/*
 * Bitmap callback that, once a non-null bitmap arrives, overwrites the message's url with the one
 * given at construction and then shows the image campaign; a null bitmap shows nothing.
 */
package zm.ultron.com.utill;

import android.content.Context;
import android.graphics.Bitmap;

import app.campaign.CampaignDisplay;

import callback.BitmapCallback;

import model.PushMessage;

public class PushImageLoadedWithUrl implements BitmapCallback {
    private final PushMessage pushMessage;
    private final String url;
    private final Context context;

    public PushImageLoadedWithUrl(PushMessage pushMessage, String url, Context context) {
        this.pushMessage = pushMessage;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        // Changes the PushMessage object passed in, so any later reader of it sees the click url
        // rather than the image address.
        pushMessage.url = this.url;
        CampaignDisplay.showImageCampaign(context, pushMessage, bitmap, fileName, true);
    }

}
