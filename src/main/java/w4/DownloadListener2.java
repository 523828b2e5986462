package w4;

import y4.DownloadTask;

/** Hears how DownloadFileTask's download goes. */
public interface DownloadListener2 {
    /** Failed, with why. */
    void onDownloadFailed(DownloadTask task, String error);

    /** Started. */
    void onDownloadStarted(DownloadTask task);

    /** Finished, with the file's path. */
    void onDownloadFinished(DownloadTask task, String path);

    /** Progress in percent. */
    void onDownloadProgress(DownloadTask task, int progress);
}
