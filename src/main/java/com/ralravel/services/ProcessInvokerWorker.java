package com.ralravel.services;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.prefs.AppPrefs;
import app.util.ApiClient;
import app.util.CampaignManager;
import campaign.CampaignProcessor;

/**
 * The campaign layer's periodic run, started by WorkScheduler: a registered device sends its due
 * campaign logs in one batch and checks its pending campaigns.
 */
public class ProcessInvokerWorker extends Worker {
    public ProcessInvokerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        if (!TextUtils.isEmpty(AppPrefs.getInstance(context).getZid())) {
            ApiClient.sendCampaignLogs(context);
            ((CampaignProcessor) CampaignManager.getInstance(context)).onProcessCheck();
        }
        return Result.success();
    }
}
