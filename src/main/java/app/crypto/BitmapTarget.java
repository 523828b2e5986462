/*
 * Adapts a Glide CustomTarget to BitmapCallback. When Glide delivers the loaded resource, it is
 * cast to Bitmap and handed to the callback; clearing the load does nothing.
 */
package app.crypto;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget
{
    public final BitmapCallback callback;

    public BitmapTarget(BitmapCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onLoadCleared(Drawable drawable)
    {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition)
    {
        // The target is a raw CustomTarget, so the request must produce a Bitmap or this cast
        // throws ClassCastException.
        Bitmap bitmap = (Bitmap)resource;
        callback.onBitmapReady(bitmap);
    }
}
