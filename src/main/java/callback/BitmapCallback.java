package callback;

import android.graphics.Bitmap;

/** Receives a campaign image once it is loaded or downloaded: null and the path when it failed. */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, String path);
}
