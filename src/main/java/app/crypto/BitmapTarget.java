package app.crypto;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import l6.c_2;

import m6.b_2;

/**
 * Forwards a loaded image to a callback as a Bitmap.
 */
public final class BitmapTarget extends c_2
{
    public final BitmapCallback callback;

    public BitmapTarget(BitmapCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void h(Drawable drawable)
    {
    }

    @Override
    public void k(Object resource, b_2 transition)
    {
        // The resource must be a Bitmap; any other type throws ClassCastException.
        Bitmap bitmap = (Bitmap)resource;
        callback.onBitmapReady(bitmap);
    }
}
