package activity;

import android.graphics.Bitmap;

import app.crypto.BitmapCallback;
import app.rbt.RbtUtils;

/**
 * Keeps the shuffle row it was created for and draws each loaded bitmap into that row's
 * shuffleImage and shuffleDiscImage.
 */
public final class ShuffleImageLoadListener implements BitmapCallback {
    public final ActivityListAdapter.ShuffleViewHolder holder;

    public ShuffleImageLoadListener(ActivityListAdapter.ShuffleViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        RbtUtils.setCircularImage(holder.shuffleImage, holder.shuffleDiscImage, bitmap, 0.0F);
    }
}
