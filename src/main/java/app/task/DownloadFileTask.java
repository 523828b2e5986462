/*
 * Downloads a campaign file over HTTP into path, resuming from the existing file's length with a
 * Range request and writing through a RandomAccessFile at the offset that the server's
 * Content-Range reports. The response status decides the early exits. The headers then set the
 * total length and the resume offset, and a read loop copies bytes while reporting throttled
 * progress to the DownloadListener2. Each outcome goes to the listener and to CampaignUtils:
 * success saves the campaign details, and failures log an event and update the campaign status.
 */
package app.task;

import android.text.TextUtils;

import androidx.compose.animation.core.a_2;

import app.util.CampaignUtils;
import app.util.DebugLogger;
import app.prefs.AppPrefs;

import w4.DownloadListener2;
import y4.DownloadTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads request.getUrl() to path. When the server answers with Content-Range, it resumes the
 * existing file with an HTTP Range request.
 */
public class DownloadFileTask extends BaseTask<Boolean> {

    public final DownloadListener2 listener;
    public final DownloadTask request;
    public final String path;
    public final boolean throttled;

    public DownloadFileTask(DownloadTask task, String path, DownloadListener2 listener, boolean throttled) {
        this.request = task;
        this.path = path;
        this.listener = listener;
        this.throttled = throttled;
    }

    /**
     * Returns false only for a null request.getContext() or a 416, 404 or other non-2xx status. Every other
     * outcome returns true, including failures passed to listener.a.
     */
    @Override
    public Boolean execute() {
        if (request.getContext() == null)
            return false;
        InputStream input = null;
        RandomAccessFile out = null;
        try {
            // min holds the earliest time the next progress callback may fire; starting it at now
            // lets the first chunk report at once.
            long min = System.currentTimeMillis();
            DebugLogger.log(request.getContext(), "File URL is  :" + request.getUrl());
            String fileUrl = request.getUrl();
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            File file = new File(path);
            long seekTo = 0;
            if (file.exists()) {
                // Asks to resume from the current file length, so a 5000-byte partial file sends
                // bytes=5000-. Whether the server honours this is decided later from
                // Content-Range.
                conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
                a_2.log("File already exist :" + String.valueOf(seekTo));
                a_2.log("Name of the file:" + file.getName());
            }
            try {
                // A failure while reading any preference skips the remaining custom headers but
                // not the download.
                conn.setRequestProperty("zid", AppPrefs.getInstance(request.getContext()).getZid());
                conn.setRequestProperty("dt", "1");
                conn.setRequestProperty("sdk", AppPrefs.getInstance(request.getContext()).getSdkVersion());
                conn.setRequestProperty("config", AppPrefs.getInstance(request.getContext()).getConfigVersion());
                conn.setRequestProperty("dimen", AppPrefs.getInstance(request.getContext()).getDeviceRes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Allows 20 s to connect and 40 s between reads; a timeout throws into the outer catch
            // and is reported as a failure.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(40000);
            conn.setDoInput(true);
            conn.connect();
            // getContentLength gives -1 when the length is unknown or beyond int range, so the
            // Content-Length header is read again below as a long.
            long fileLength = conn.getContentLength();
            long fileSize = 0;
            // Failures while checking the response are logged and the download goes on
            try {
                // A non-HTTP connection fails this cast, the catch below swallows the error, and
                // the download goes on without any status checks.
                HttpURLConnection httpConn = (HttpURLConnection) conn;
                // A 416 means the requested range starts at or past the end, so the existing file
                // is reported as finished without checking its length and without saving campaign
                // details.
                if (httpConn.getResponseCode() == 416) {
                    System.out.println("File already completed :" + httpConn.getResponseCode());
                    if (listener != null)
                        listener.onDownloadFinished(request, path);
                    httpConn.disconnect();
                    return false;
                }
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    System.out.println("File not found :" + httpConn.getResponseCode());
                    if (listener != null)
                        listener.onDownloadFailed(request, "File not found");
                    try {
                        // The event and the campaign clearing are tried apart from the listener
                        // call, so a failure here does not change the false result.
                        CampaignUtils.logEvent(request.getContext(), request.getCampaignId(), "11", false);
                        CampaignUtils.clearCampaign(request.getContext(), request.getCampaignId());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    DebugLogger.log(request.getContext(), "File not found :" + url);
                    httpConn.disconnect();
                    return false;
                }
                if (httpConn.getResponseCode() / 100 != 2) {
                    System.out.println("Problem in connection :" + httpConn.getResponseCode());
                    if (listener != null)
                        listener.onDownloadFailed(request, "Problem in connection");
                    // Any other non-2xx status marks the campaign with status "1" instead of
                    // clearing it as a 404 does.
                    CampaignUtils.updateCampaignStatus(request.getContext(), request.getCampaignId(), "1");
                    DebugLogger.log(request.getContext(), "Problem in connection :" + url);
                    httpConn.disconnect();
                    return false;
                }
                String contentLength = conn.getHeaderField("Content-Length");
                if (!TextUtils.isEmpty(contentLength)) {
                    System.out.println("File Size :" + contentLength);
                    try {
                        // A parseable header replaces the int length; a malformed one leaves the
                        // getContentLength value in place.
                        fileLength = Long.valueOf(contentLength);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Accept-Ranges is only logged; resuming depends solely on Content-Range.
                    String acceptRanges = conn.getHeaderField("Accept-Ranges");
                    if (!TextUtils.isEmpty(acceptRanges) && acceptRanges.equalsIgnoreCase("bytes")) {
                        System.out.println("Range Accept By Server");
                    } else {
                        System.out.println("Range Not Accept By Server");
                    }
                    String contentRanges = conn.getHeaderField("content-range");
                    System.out.println("Connection field :" + contentRanges);
                    if (contentRanges != null) {
                        // Drops the six-character unit prefix and keeps the start offset, so
                        // "bytes 5000-9999/10000" gives 5000. A header too short for substring
                        // throws into the catch below and leaves fileSize at 0.
                        String[] split = contentRanges.substring(6).split("-");
                        try {
                            fileSize = Long.valueOf(split[0]);
                        } catch (NumberFormatException e) {
                            fileSize = 0;
                            e.printStackTrace();
                        }
                        System.out.println("Seek to :" + fileSize);
                    } else {
                        // Without Content-Range the body is the whole file, so the old partial
                        // file is removed and writing starts at offset 0.
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Total is the remaining bytes plus the resume offset: 5000 remaining after 5000 on
            // disk gives 10000. With no usable length, request.getFileSize() is used, and the download is
            // rejected below if that is not positive.
            if (fileLength <= 0)
                fileLength = request.getFileSize();
            else
                fileLength += fileSize;

            // Writing needs a positive total and a non-empty path; otherwise the campaign is
            // failed in the else branch.
            if (fileLength > 0 && !TextUtils.isEmpty(path)) {
                input = new BufferedInputStream(conn.getInputStream());
                // Mode rw keeps the existing bytes, so seeking to fileSize appends the resumed
                // body after the part already on disk.
                out = new RandomAccessFile(path, "rw");
                out.seek(fileSize);
                if (listener != null && request != null)
                    listener.onDownloadStarted(request);
                byte data[] = new byte[1024];
                long total = fileSize;
                int count = 0;
                int percent = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    out.write(data, 0, count);
                    // Percent counts the bytes already on disk: 7500 of 10000 gives 75. A body
                    // longer than expected can push it past 100.
                    percent = (int) (total * 100 / fileLength);
                    // Progress fires at most once every 2 seconds; when throttled, a 50 ms sleep
                    // follows each such report, not each chunk.
                    if (listener != null && min <= System.currentTimeMillis()) {
                        listener.onDownloadProgress(request, percent);
                        min = System.currentTimeMillis() + 2000;
                        try {
                            if (throttled)
                                Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Setting the streams to null after closing keeps the finally block from closing
                // them a second time.
                try {
                    out.close();
                    input.close();
                    out = null;
                    input = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // percent reflects only the last chunk read, so completion also needs the file on
                // disk to reach fileLength.
                if (percent >= 100) {
                    file = new File(path);
                    if (file.exists() && file.length() >= fileLength) {
                        if (listener != null)
                            listener.onDownloadFinished(request, path);
                        // Success records the campaign with its category, file path and end time
                        // through CampaignUtils.
                        CampaignUtils.saveCampaignDetails(request.getContext(), request.getCampaignId(), request.getCategory(), path, request.getEndTime());
                        DebugLogger.log(request.getContext(), "Download complete :" + url);
                    } else {
                        DebugLogger.log(request.getContext(), "File not downloaded properly :"  + url);
                        if (listener != null)
                            listener.onDownloadFailed(request, "File not download properly");
                        CampaignUtils.logEvent(request.getContext(), request.getCampaignId(), "91", false);
                        CampaignUtils.updateCampaignStatus(request.getContext(), request.getCampaignId(), "1");
                    }
                } else {
                    // The stream ended before the total reached fileLength, for example when the
                    // connection closed early or no bytes arrived.
                    if (listener != null)
                        listener.onDownloadFailed(request, "File not download completely");
                    CampaignUtils.logEvent(request.getContext(), request.getCampaignId(), "91", false);
                    DebugLogger.log(request.getContext(), "File not download completely  :" + request.getUrl() + " Path :" + path);
                    CampaignUtils.updateCampaignStatus(request.getContext(), request.getCampaignId(), "1");
                }
            } else {
                if (listener != null)
                    listener.onDownloadFailed(request, "Zero file length");
                CampaignUtils.logEvent(request.getContext(), request.getCampaignId(), "91", false);
                DebugLogger.log(request.getContext(), "File size having issue  :" + request.getUrl());
                CampaignUtils.updateCampaignStatus(request.getContext(), request.getCampaignId(), "1");
            }
        } catch (Exception e) {
            // Any I/O or URL error not caught earlier lands here and is treated like an incomplete
            // download.
            if (listener != null)
                listener.onDownloadFailed(request, "Un known exception");
            CampaignUtils.logEvent(request.getContext(), request.getCampaignId(), "91", false);
            DebugLogger.log(request.getContext(), "Error while downloading a file  :" + e.getMessage());
            CampaignUtils.updateCampaignStatus(request.getContext(), request.getCampaignId(), "1");
            e.printStackTrace();
        } finally {
            // The streams are still open here only when an exception skipped the close inside the
            // try.
            try {
                if (out != null)
                    out.close();
                if (input != null)
                    input.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

}
