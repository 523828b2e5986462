/*
 * Bitmap callback that draws loaded artwork into one shuffle row by handing the row's preview and
 * disc images, with the bitmap, to the circular-image helper.
 */
package activity;

import android.graphics.Bitmap;

import app.crypto.BitmapCallback;
import app.rbt.RbtUtils;

public final class ArtworkCallback implements BitmapCallback {
    public final ShuffleAdapter.ShuffleHolder holder;

    public ArtworkCallback(ShuffleAdapter.ShuffleHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        ShuffleAdapter.ShuffleHolder holder = this.holder;
        RbtUtils.setCircularImage(holder.previewImage, holder.discImage, bitmap, 0.0F);
    }
}
