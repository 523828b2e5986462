/*
 * Bitmap callback that shows an image campaign for its stored PushMessage and context once a
 * bitmap arrives. When a null bitmap arrives, nothing is shown.
 */
package zm.ultron.com.utill;

import android.content.Context;
import android.graphics.Bitmap;

import app.campaign.CampaignDisplay;

import callback.BitmapCallback;

import model.PushMessage;

public class PushImageLoaded implements BitmapCallback {
    private final Context context;
    private final PushMessage pushMessage;

    public PushImageLoaded(Context context, PushMessage pushMessage) {
        this.context = context;
        this.pushMessage = pushMessage;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        CampaignDisplay.showImageCampaign(context, pushMessage, bitmap, fileName, true);
    }
}
