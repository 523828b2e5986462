/*
 * Background task that hands a bitmap for url to a BitmapCallback. It first tries a cached file in
 * the media folder under the download directory; otherwise it downloads through
 * r.Companion.downloadBitmap into that same file. The callback gets the bitmap and the file path
 * on success, or null on any failure, and in that case the campaign trackId gets status "1".
 */
package app.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.compose.ui.text.r;

import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.util.DeviceInfo;
import app.prefs.AppPrefs;

import callback.BitmapCallback;

import java.io.File;

public class LoadBitmapTask extends BaseTask {

    public final Context context;
    public final r layout;
    public final String url;
    public final BitmapCallback callback;
    public final boolean highRes;
    public final long minSize;
    public final String trackId;
    public final String groupId;
    public final String subgroupId;
    public final String altUrl;

    public LoadBitmapTask(r layout, String url, BitmapCallback callback, Context context, boolean highRes, long minSize, String trackId, String groupId, String subgroupId, String altUrl) {
        this.layout = layout;
        this.url = url;
        this.callback = callback;
        this.context = context;
        this.highRes = highRes;
        this.minSize = minSize;
        this.trackId = trackId;
        this.groupId = groupId;
        this.subgroupId = subgroupId;
        this.altUrl = altUrl;
    }

    @Override
    public Object execute() {
        String fileName = "";
        try {
            if (!TextUtils.isEmpty(url) && callback != null) {
                DebugLogger.log(context, "File URL is  :" + url);
                // The folder is the download dir plus CampaignUtils.getMediaFolderPath("i",
                // highRes); the file name inside it is then taken from url by
                // DeviceInfo.getFileName.
                fileName = DeviceInfo.getStoragePath(context, AppPrefs.getInstance(context).getDownloadDir() + CampaignUtils.getMediaFolderPath("i", highRes));
                Bitmap bmp = null;
                if (!TextUtils.isEmpty(fileName)) {
                    fileName = new File(fileName, DeviceInfo.getFileName(url)).getAbsolutePath();
                    File file = new File(fileName);
                    // The cached file is reused only if minSize is positive and the file is at
                    // least that long. With minSize 0 every call downloads, and a cached file that
                    // fails to decode is downloaded again.
                    if (file.exists() && minSize > 0 && file.length() >= minSize) {
                        bmp = DeviceInfo.loadBitmap(fileName);
                    }
                    if (bmp == null) {
                        bmp = r.Companion.downloadBitmap(layout, context, url, fileName, trackId, minSize, trackId, groupId, subgroupId);
                    }
                }
                if (bmp != null && callback != null) {
                    callback.onBitmapLoaded(bmp, fileName);
                } else {
                    if (callback != null)
                        callback.onBitmapLoaded(null, fileName);
                    CampaignUtils.updateCampaignStatus(context, trackId, "1");
                }
            } else {
                // Reached for an empty url or a null callback; the campaign status is updated
                // either way, but the callback is called only when present.
                if (callback != null) {
                    callback.onBitmapLoaded(null, "");
                    DebugLogger.log(context, "URL is empty :" + url);
                }
                CampaignUtils.updateCampaignStatus(context, trackId, "1");
            }

        } catch (Exception ex) {
            // The reported path is whatever was built so far, which may still be empty if
            // resolving the path threw.
            if (callback != null)
                callback.onBitmapLoaded(null, fileName);

            CampaignUtils.updateCampaignStatus(context, trackId, "1");

            DebugLogger.log(context, androidx.compose.foundation.gestures.r.builderOf("Exception while downloading :").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        return true;
    }
}
