/*
 * Receives a decoded Bitmap once an asynchronous image load finishes.
 */
package app.crypto;

import android.graphics.Bitmap;

public interface BitmapCallback
{
    void onBitmapReady(Bitmap bitmap);
}
