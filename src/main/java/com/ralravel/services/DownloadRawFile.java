/*
 * Downloads one file from a URL to a local path inside a background work service, resuming from
 * the existing file's length when the server answers with a Content-Range. Callers build the
 * target path with getDownloadFilePath, which places it under the opt-out directory from
 * getOptOutPath, and queue the work through enqueue with "url" and "path" extras. onHandleWork
 * sends a Range request for an existing file, or clears the opt-out directory for a new one, then
 * checks the status and headers and writes the body at the resume offset. The expected total size
 * is saved under "subPageImageSize", and incomplete, failed or short downloads are removed with
 * deleteDownloadedFile.
 */
package com.ralravel.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.compose.animation.core.a_2;

import files.FileNameUtils;
import app.permission.PermissionUtils;
import app.prefs.AppPrefs;
import app.util.DebugLogger;
import app.util.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import work.BaseIntentService;

/**
 * Downloads an opt-out image file in the background, resuming a partial download when the server allows it.
 */
public class DownloadRawFile extends BaseIntentService {

    /**
     * Enqueue the work
     *
     * @param context : context of the application
     * @param intent  : send various data
     */
    public static void enqueue(Context context, Intent intent) {
        // Every call uses the fixed job id 561, so all downloads of this service are queued under
        // one id; the intent is passed on unchanged.
        BaseIntentService.enqueueWork(context, DownloadRawFile.class, 561, intent);

    }


    /**
     * @param context : context of the application
     * @return : Download directory path
     */
    public static String getOptOutPath(Context context) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        // Builds "<download dir>/OptOUT" from the stored download directory, then
        // DeviceInfo.getStoragePath turns it into the path that is returned.
        String downloadDirectory = String.format("%s%s%s", prefs.getDownloadDir(), File.separator, "OptOUT");
        return DeviceInfo.getStoragePath(context, downloadDirectory);
    }

    /**
     * @param mContext : context of the application
     * @param sUrl     : Download image or file url
     * @return : Downloading file path
     */
    public static String getDownloadFilePath(Context mContext, String sUrl) {
        // Returns "" when the opt-out directory is empty or any step throws, so an empty result
        // means no path could be built.
        try {
            String completePath;
            String format = "";
            String fileName;
            String downloadDirectory = getOptOutPath(mContext);
            if (!TextUtils.isEmpty(downloadDirectory)) {

                format = FileNameUtils.getExtension(sUrl);
                // When the URL has no extension, ".jpg" anywhere in it, in any case, picks jpg and
                // everything else falls back to png; a URL ending in "/banner" gets png.
                if (TextUtils.isEmpty(format)) {
                    if (sUrl.toLowerCase().contains(".jpg")) {
                        format = "jpg";
                    } else {
                        format = "png";
                    }
                }
                // An extension is always appended, so the name is FileNameUtils.getFileName(sUrl)
                // followed by "." and the chosen format.
                fileName = FileNameUtils.getFileName(sUrl) + "." + format;
                File files = new File(downloadDirectory, fileName);
                completePath = files.getAbsolutePath();
                return completePath;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Implement the file downloading logic
     *
     * @param intent : send various data
     */
    @Override
    public void onHandleWork(Intent intent) {
        String fileUrl = "";
        String file_path = "";
        // A null intent leaves both values empty, which the check below turns into a no-op.
        if (intent != null) {
            fileUrl = intent.getStringExtra("url");
            file_path = intent.getStringExtra("path");

        }
        // Without storage permissions nothing is fetched and nothing is deleted; the method just
        // returns.
        if (PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.getStoragePermissions())) {
            if (!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(file_path)) {
                AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
                int count;
                Context mContext = getApplicationContext();
                DebugLogger.log(mContext, "Opt out image file downloaded started :");

                InputStream inputStream = null;
                RandomAccessFile output = null;
                try {
                    URL url = new URL(fileUrl);
                    URLConnection connection = url.openConnection();
                    long fileLength;
                    File downloadedFile = new File(file_path);
                    // An existing file is taken as a partial download, so the Range header asks
                    // only for bytes from its current length onward; a 500-byte file sends
                    // "bytes=500-".
                    if (downloadedFile.exists()) {
                        connection.setRequestProperty("Range", "bytes=" + downloadedFile.length() + "-");
                        a_2.log("File already exist :" + String.valueOf(0L));
                        a_2.log("Name of the file:" + downloadedFile.getName());
                    } else {
                        // For a fresh download the opt-out directory is handed to
                        // DeviceInfo.clearDirectory first; any failure there is swallowed so the
                        // download still starts.
                        try {
                            File directory = new File(getOptOutPath(mContext));
                            DeviceInfo.clearDirectory(directory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    try {
                        // These headers sit in their own try so a failing pref getter does not
                        // stop the request, and they have to be set before connect() below.
                        connection.setRequestProperty("zid", prefs.getZid());
                        connection.setRequestProperty("dt", "1");
                        connection.setRequestProperty("sdk", prefs.getSdkVersion());
                        connection.setRequestProperty("config", prefs.getConfigVersion());
                        connection.setRequestProperty("dimen", prefs.getDeviceRes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Connecting may take up to 20 seconds and each read may wait up to 40 seconds
                    // before timing out.
                    connection.setConnectTimeout(20 * 1000);
                    connection.setReadTimeout(40 * 1000);
                    connection.setDoInput(true);
                    connection.connect();
                    // getContentLength gives -1 when the length is unknown; a parsed
                    // Content-Length header below can replace it.
                    fileLength = connection.getContentLength();

                    long startingPoint = 0;
                    // Failures while reading the response headers are logged and the download goes on from the start
                    try {
                        HttpURLConnection httpConnection = (HttpURLConnection) connection;
                        // 416 means the requested range starts at or past the end of the file, so
                        // the existing file is kept as finished.
                        if (httpConnection.getResponseCode() == 416) {
                            System.out.println("File already completed :" + ((HttpURLConnection) connection).getResponseCode());
                            return;
                        }
                        // 404 returns without deleting anything, while any other non-2xx code
                        // below also deletes the file at file_path.
                        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            DebugLogger.log(mContext, "File not found :" + url);
                            System.out.println("File not found :" + ((HttpURLConnection) connection).getResponseCode());
                            return;
                        }
                        if (httpConnection.getResponseCode() / 100 != 2) {
                            System.out.println("Problem in connection :" + ((HttpURLConnection) connection).getResponseCode());
                            DebugLogger.log(mContext, "Problem in connection :" + url);
                            deleteDownloadedFile(file_path);
                            return;
                        }

                        // Parsing the header as a long replaces the int from getContentLength; an
                        // unparsable value keeps the earlier number.
                        String contentSize = connection.getHeaderField("Content-Length");

                        if (!TextUtils.isEmpty(contentSize)) {
                            System.out.println("File Size :" + contentSize);
                            try {
                                fileLength = Long.valueOf(contentSize);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();

                            }
                        }
                        // Accept-Ranges is only printed; whether to resume rests on Content-Range
                        // alone.
                        String acceptRanges = connection.getHeaderField("Accept-Ranges");
                        if (TextUtils.isEmpty(acceptRanges) || !acceptRanges.equalsIgnoreCase("bytes")) {
                            System.out.println("Range Not Accept By Server");
                        } else
                            System.out.println("Range Accept By Server");

                        String field = connection.getHeaderField("content-range");
                        System.out.println("Connection field :" + field);

                        // With a header such as "bytes 500-1499/1500", substring(6) leaves
                        // "500-1499/1500" and the first part of the split gives a starting point
                        // of 500. Without the header the server is sending the whole file, so the
                        // partial copy is deleted and writing starts at zero.
                        if (field != null) {
                            String[] bytesValue = field.substring(6).split("-");
                            try {
                                startingPoint = Long.valueOf(bytesValue[0]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                startingPoint = 0;
                            }
                            System.out.println("Seek to :" + startingPoint);
                        } else {
                            // Deleting partially downloaded file
                            try {
                                if (downloadedFile.exists())
                                    downloadedFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        startingPoint = 0;
                    }
                    // Content-Length counts only the bytes in this response, so adding the offset
                    // gives the full size: 1000 bytes sent after a 500-byte start gives 1500.
                    fileLength = fileLength + startingPoint;
                    // A size of zero or less, such as -1 from an unknown length with no offset,
                    // goes to the else branch and deletes the file.
                    if (fileLength > 0 && !TextUtils.isEmpty(file_path)) {
                        try {
                            SharedPreferences.Editor editor = prefs.prefs.edit();
                            if (editor != null && fileLength > 0) {
                                // The full expected size is stored under "subPageImageSize" before
                                // the body is read.
                                editor.putLong("subPageImageSize", fileLength);
                                editor.apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        inputStream = new BufferedInputStream(connection.getInputStream());
                        // Mode "rw" opens the file without truncating it, so seeking to
                        // startingPoint keeps the bytes already on disk and writes after them.
                        output = new RandomAccessFile(file_path, "rw");
                        output.seek(startingPoint);
                        byte buffer[] = new byte[1024];
                        // total starts at the offset, so the percentage covers the whole file:
                        // with 500 more bytes read on a 1500-byte file that started at 500 it is
                        // 1000 * 100 / 1500 = 66.
                        long total = startingPoint;
                        int percentageComplete = 0;
                        while ((count = inputStream.read(buffer)) != -1) {

                            total += count;
                            percentageComplete = (int) ((total * 100) / fileLength);
                            output.write(buffer, 0, count);
                        }
                        try {
                            output.close();
                            inputStream.close();
                            // Setting both to null keeps the finally block from closing them a
                            // second time.
                            output = null;
                            inputStream = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only an exact 100 counts as finished, and the file is then also checked
                        // to be at least fileLength bytes long; every other outcome deletes it.
                        if (percentageComplete == 100) {
                            try {
                                downloadedFile = new File(file_path);
                                if (downloadedFile.exists() && (downloadedFile.length() >= fileLength)) {
                                    DebugLogger.log(mContext, "Download complete:" + url);
                                } else {
                                    DebugLogger.log(mContext, "File not downloaded properly :" + url);
                                    deleteDownloadedFile(file_path);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                deleteDownloadedFile(file_path);
                                DebugLogger.log(mContext, "Error while downloading a file  :" + e.getMessage());
                            }
                        } else {
                            DebugLogger.log(mContext, "File not downloaded completly :" + url);
                            deleteDownloadedFile(file_path);

                        }

                    } else {
                        DebugLogger.log(mContext, "File size having issue  :" + fileLength);
                        deleteDownloadedFile(file_path);

                    }
                } catch (Exception e) {
                    // Any exception from the URL, connection or streams deletes the partial file,
                    // so a later run starts over instead of resuming.
                    e.printStackTrace();
                    deleteDownloadedFile(file_path);
                    DebugLogger.log(mContext, "Error while downloading a file  :" + e.getMessage());

                } finally {
                    try {
                        // Closes whatever is still open after an early return or an exception.
                        if (output != null)
                            output.close();
                        if (inputStream != null)
                            inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    /**
     * Delete the downloading file
     *
     * @param filePath : downloaded file path
     */
    public final void deleteDownloadedFile(String filePath) {
        // Exceptions are printed and swallowed, and a missing file is simply left alone.
        try {
            File downloadedFile = new File(filePath);
            if (downloadedFile.exists())
                downloadedFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
