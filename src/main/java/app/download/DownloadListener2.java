/*
 * Bridges the w4 listener callbacks of a download task to the onStarted, onProgress, onCompleted
 * and onFailed names. Each y4.DownloadTask is cast to model.DownloadTask on the way.
 */
package app.download;

import model.DownloadTask;

/** DownloadFileTask's listener under the names the campaign routers implement. */
public interface DownloadListener2 extends w4.DownloadListener2 {
    void onCompleted(DownloadTask downloadTask, String file);

    void onProgress(DownloadTask downloadTask, int progress);

    void onStarted(DownloadTask downloadTask);

    void onFailed(DownloadTask downloadTask, String error);

    /**
     * The cast needs a model.DownloadTask; any other y4.DownloadTask throws ClassCastException.
     */
    default void onDownloadFailed(y4.DownloadTask task, String error) { onFailed((DownloadTask) task, error); }

    default void onDownloadStarted(y4.DownloadTask task) { onStarted((DownloadTask) task); }

    /**
     * The finished path is passed on as onCompleted's file.
     */
    default void onDownloadFinished(y4.DownloadTask task, String path) { onCompleted((DownloadTask) task, path); }

    default void onDownloadProgress(y4.DownloadTask task, int progress) { onProgress((DownloadTask) task, progress); }
}
