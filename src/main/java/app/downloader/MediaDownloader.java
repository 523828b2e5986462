package app.downloader;

import java.io.File;

import app.task.DownloadFileTask;
import app.util.DeviceInfo;
import model.DownloadTask;

/** Downloads a campaign's media into its folder under the download directory. */
public class MediaDownloader extends DownloadFileTask {

    public MediaDownloader(DownloadTask item, boolean throttled, w4.DownloadListener2 listener) {
        super(item, new File(DeviceInfo.getStoragePath(item.context, item.directory), item.fileName).getAbsolutePath(), listener, throttled);
    }
}
