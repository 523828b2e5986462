/*
 * Runs as queued JobIntentService work: enqueue hands the intent in, and onHandleWork copies the
 * file on the worker thread, then sends the bundle to the receiver if one was given.
 */
package com.ralravel.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a campaign's downloaded file ("path") to the public downloads folder and answers the
 * "receiver" with code 120, the "status" that ViewStyler.showSaveMessage reads ("3" saved, "2"
 * already there, "1" failed) and the saved "path".
 */
public class SaveFile extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {
        // Every SaveFile job uses this one job id, because enqueueWork needs a fixed id for each
        // service class.
        enqueueWork(context, SaveFile.class, 565, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String path = intent.getStringExtra("path");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle result = new Bundle();
        try {
            File source = new File(path);
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            File target = new File(folder, source.getName());
            // The status is fixed before copying. A file of the same name already in downloads is
            // kept and reported as "2"; it is never overwritten.
            result.putString("status", target.exists() ? "2" : "3");
            if (!target.exists()) {
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                } catch (Exception e) {
                    // A half-written copy is removed so that a later save does not find it and
                    // report "2".
                    target.delete();
                    throw e;
                }
            }
            result.putString("path", target.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null path, reports "1" with the path as it was given.
            result.putString("status", "1");
            result.putString("path", path);
        }
        if (receiver != null) receiver.send(120, result);
    }
}
