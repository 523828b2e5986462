/*
 * Runs as a scheduled job that, for a user with a stored zid and notifications enabled, starts the
 * push service when DeviceInfo reports it is not running, and runs a campaign check when the
 * "isActivityDestroyed" preference is true. All of the work is done synchronously inside
 * onStartJob, and both callbacks return false.
 */
package com.ralravel.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.prefs.AppPrefs;
import app.util.BaseCampaignProcessor;
import app.util.CampaignManager;
import app.util.DebugLogger;
import app.util.DeviceInfo;
import app.util.WorkScheduler;

import screenlock.ScreenReceiverConstants;

/**
 * Restarts the push service when it is not running and resumes pending activity campaigns.
 */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());

            DebugLogger.log(getApplicationContext(), "JobSchedulerService onStartJob method called");
            if (!TextUtils.isEmpty(prefs.getZid()) && prefs.isNotifEnabled()) {
                if (!DeviceInfo.isPushServiceRunning(getApplicationContext())) {
                    // The clear-directory flag is raised only on this restart path, not when the
                    // push service is already running.
                    AppPrefs.getInstance(getApplicationContext()).setCanClearDir(true);
                    WorkScheduler.startPushService(getApplicationContext());
                    DebugLogger.log(getApplicationContext(), "Start service from JobSchedulerService");

                }
                int screenStateAvailable = ScreenReceiverConstants.NONE;
                getApplicationContext();
                SharedPreferences preferences = prefs.prefs;
                // A missing SharedPreferences object counts as false, so no campaign check runs.
                boolean mProcessedActivityExist = preferences != null ? preferences.getBoolean("isActivityDestroyed", false) : false;
                if (mProcessedActivityExist) {
                    // Process activity Campaign

                    ((BaseCampaignProcessor) CampaignManager.getInstance(getApplicationContext())).onProcessCheck();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Returning false tells JobScheduler the job has already finished, so no jobFinished call
        // follows.
        return false;
    }


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        try {
            DebugLogger.log(getApplicationContext(), "JobSchedulerService onStopJob method called");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false asks JobScheduler not to reschedule the job after it is stopped.
        return false;
    }
}
