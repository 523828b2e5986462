/*
 * Bitmap callback that RouterMediaTask builds after downloading for an application-type message; a
 * non-null bitmap becomes an image campaign for the router's message.
 */
package app.campaign;

import android.graphics.Bitmap;

import callback.BitmapCallback;

import java.io.File;

public class RouterImageCallback implements BitmapCallback {
    public final File file;
    public final PushRouter.RouterMediaTask owner;

    public RouterImageCallback(PushRouter.RouterMediaTask owner, File file) {
        this.owner = owner;
        this.file = file;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, String path) {
        if (bitmap != null) {
            // Overwrites mediaUrl on the shared message with the downloaded file's absolute path
            // before display.
            owner.outerRouter().message.mediaUrl = file.getAbsolutePath();
            PushRouter router = owner.outerRouter();
            CampaignDisplay.showImageCampaign(router.context, router.message, bitmap, path, false);
        }
    }

}
