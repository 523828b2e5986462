/*
 * Background task that decodes a bitmap through DeviceInfo.loadBitmap, using url as the file path,
 * and passes the result to a BitmapCallback.
 */
package app.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.DeviceInfo;

import callback.BitmapCallback;

public class LoadCachedBitmapTask extends BaseTask {

    public final String url;
    public final BitmapCallback callback;

    public LoadCachedBitmapTask(String url, BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public Object execute() {
        try {
            if (!TextUtils.isEmpty(url) && callback != null) {
                Bitmap bitmap = DeviceInfo.loadBitmap(url);
                callback.onBitmapLoaded(bitmap, url);
            } else {
                if (callback != null)
                    callback.onBitmapLoaded(null, url);
            }
        } catch (Exception ex) {
            // Any exception becomes a null bitmap for the callback, and the task returns true in
            // every case.
            if (callback != null)
                callback.onBitmapLoaded(null, url);
        }
        return true;
    }
}
