/*
 * Bitmap callback that PushMediaTask builds after downloading for an application-type message: a
 * non-null bitmap is shown as an image campaign for the dispatcher's message, a null one is
 * ignored.
 */
package app.campaign;

import android.graphics.Bitmap;

import callback.BitmapCallback;

import java.io.File;

public class PushImageCallback implements BitmapCallback {
    public final File file;
    public final PushDispatcher.PushMediaTask owner;

    public PushImageCallback(PushDispatcher.PushMediaTask owner, File file) {
        this.owner = owner;
        this.file = file;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        if (bitmap != null) {
            // The shared message's mediaUrl is pointed at the downloaded file first, so
            // showImageCampaign receives the local path.
            owner.outerDispatcher().message.mediaUrl = file.getAbsolutePath();
            PushDispatcher dispatcher = owner.outerDispatcher();
            CampaignDisplay.showImageCampaign(dispatcher.context, dispatcher.message, bitmap, path, false);
        }
    }

}
