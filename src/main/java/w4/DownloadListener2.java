package w4;

import y4.DownloadTask;

/** Hears how DownloadFileTask's download goes. */
public interface DownloadListener2 {
    /** Failed, with why. */
    void a(DownloadTask task, String error);

    /** Started. */
    void b(DownloadTask task);

    /** Finished, with the file's path. */
    void c(DownloadTask task, String path);

    /** Progress in percent. */
    void d(DownloadTask task, int progress);
}
