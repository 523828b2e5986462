/*
 * Each default method casts the task it gets to DownloadRequest and forwards it, with its path,
 * error or progress, to one of the four methods above, so implementers write only those four.
 */
package app.listener;

import app.model.DownloadRequest;

/** DownloadFileTask's listener under the names PushDispatcher2 implements. */
public interface DownloadListener2 extends w4.DownloadListener2 {
    void onStart(DownloadRequest downloadRequest);

    void onSuccess(DownloadRequest downloadRequest, String path);

    void onFailure(DownloadRequest downloadRequest, String message);

    void onProgress(DownloadRequest downloadRequest, int progress);

    /**
     * The cast throws ClassCastException for a task that is not a DownloadRequest.
     */
    default void onDownloadFailed(y4.DownloadTask task, String error) { onFailure((DownloadRequest) task, error); }

    default void onDownloadStarted(y4.DownloadTask task) { onStart((DownloadRequest) task); }

    default void onDownloadFinished(y4.DownloadTask task, String path) { onSuccess((DownloadRequest) task, path); }

    default void onDownloadProgress(y4.DownloadTask task, int progress) { onProgress((DownloadRequest) task, progress); }
}
