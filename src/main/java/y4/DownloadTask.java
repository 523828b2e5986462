package y4;

import android.content.Context;

/** A media download as DownloadFileTask reads it. */
public interface DownloadTask {
    /** The context the download runs in. */
    Context getContext();

    /** The campaign's category. */
    String getCategory();

    /** The expected size in bytes, used when the server gives none. */
    long getFileSize();

    /** The campaign id. */
    String getCampaignId();

    /** The URL to fetch. */
    String getUrl();

    /** The campaign's end time. */
    String getEndTime();
}
