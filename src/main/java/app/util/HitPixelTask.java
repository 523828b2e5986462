/*
 * Opens a connection to a campaign's pixel URL, reads only the response code and logs it through
 * the campaign log, then disconnects. Any exception, from a malformed URL to a timeout, becomes
 * one logged failure line.
 */
package app.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/** Calls a campaign's tracking pixel once; a failure is logged for the campaign. */
public class HitPixelTask implements Runnable {

    public final Context context;
    public final String url;
    public final String campaignId;

    public HitPixelTask(Context context, String url, String campaignId) {
        this.context = context;
        this.url = url;
        this.campaignId = campaignId;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Both timeouts are 20000 ms, so a stalled server holds the running thread for up
                // to about 20 s in each phase.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                // getResponseCode sends the request and waits for the reply; the response body is
                // never read.
                DebugLogger.log(context, "Pixel " + campaignId + " :" + connection.getResponseCode());
            } finally {
                // Runs in finally, so the connection is released whether the code was read or an
                // exception was thrown.
                connection.disconnect();
            }
        } catch (Exception e) {
            // getMessage() can be null, which the concatenation logs as "null".
            DebugLogger.log(context, "Pixel " + campaignId + " failed :" + e.getMessage());
        }
    }
}
