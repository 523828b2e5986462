package y4;

import android.content.Context;

/** A media download as DownloadFileTask reads it. */
public interface DownloadTask {
    /** The context the download runs in. */
    Context a();

    /** The campaign's category. */
    String b();

    /** The expected size in bytes, used when the server gives none. */
    long c();

    /** The campaign id. */
    String d();

    /** The URL to fetch. */
    String e();

    /** The campaign's end time. */
    String f();
}
