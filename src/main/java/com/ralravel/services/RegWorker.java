/*
 * Periodic work that registers the device until a subscriber id is stored.
 */
package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.prefs.AppPrefs;
import app.util.ApiClient;

/** Retries the registration, scheduled by WorkScheduler while the device has no subscriber id. */
public class RegWorker extends Worker {
    public RegWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Once a zid is stored, later runs do nothing. Success is returned even when registration
        // fails, so WorkManager does not retry this run on its own.
        if (TextUtils.isEmpty(AppPrefs.getInstance(context).getZid())) ApiClient.register(context);
        return Result.success();
    }
}
