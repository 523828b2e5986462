/*
 * Static helpers that schedule background work with WorkManager and start the push service.
 * startRegistrationWork and startProcessInvokerWork each enqueue a one-time unique work unless
 * isWorkScheduled finds one already enqueued or running under the same name. optIn sets the
 * notification-enabled preference and then starts the push service. optOut clears that preference
 * and cancels the process-invoker works, the JobScheduler jobs below O, and an alarm.
 * startPushService does nothing unless notifications are enabled.
 */
package app.util;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.prefs.AppPrefs;

import com.ralravel.services.ProcessInvokerWorker;
import com.ralravel.services.PushService;
import com.ralravel.services.PushServiceOreo;
import com.ralravel.services.RegWorker;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class WorkScheduler {

    /**
     * Each name here is used both as a tag and as a unique work name, so one id cancels both
     * kinds.
     */
    public static void cancelWork(Context context, String id) {
        try {
            WorkManager.getInstance(context).cancelAllWorkByTag(id);
            // Also cancel the unique work registered under the same name
            WorkManager.getInstance(context).cancelUniqueWork(id);
            DebugLogger.log(context, "WorkManager cancelled " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startRegistrationWork(Context context) {
        try {
            // Returns early when work is already enqueued or running. The KEEP policy below would
            // also keep existing unfinished work, so the check mainly skips rebuilding the request
            // and logging.
            if (isWorkScheduled("RegWorker", context)) {
                return;
            }
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RegWorker.class);
            builder.addTag("RegWorker");
            // A one-time request that runs once, ten minutes after it is enqueued; this code does
            // not repeat it.
            OneTimeWorkRequest compatRequest = builder
                    .setInitialDelay(10, TimeUnit.MINUTES)
                    .build();
            WorkManager.getInstance(context).enqueueUniqueWork("RegWorker", ExistingWorkPolicy.KEEP, compatRequest);
            DebugLogger.log(context, "Reg periodic WorkManager started");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startProcessInvokerWork(Context context) {
        try {
            String tag = "WorkmanagerWorker_" + context.getPackageName();
            String tag2 = "ProcessInvokerWorker_" + context.getPackageName();
            // Work under the WorkmanagerWorker_ name, which optOut also cancels, blocks a new
            // request just as existing ProcessInvokerWorker_ work does.
            if (isWorkScheduled(tag, context)) {
                return;
            }
            if (isWorkScheduled(tag2, context)) {
                return;
            }
            ReportPreferences reportPreferences = new ReportPreferences(context);
            SharedPreferences sp = reportPreferences.preferences;
            if (sp != null) {
                sp.getInt("wm_mdr", 3600);
            }
            int work = 800;
            try {
                // nextInt(299) yields 0 to 298, so the delay is 1 to 299 seconds; for example 0
                // gives 1 second and 298 gives 299. The value 800 is used only if Random throws.
                work = (new Random()).nextInt(299) + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLogger.log(context, "Periodic worker will start after " + work + " Secs");
            OneTimeWorkRequest compatRequest = new OneTimeWorkRequest.Builder(ProcessInvokerWorker.class)
                    .addTag(tag2)
                    .setInitialDelay(work, TimeUnit.SECONDS)
                    .build();
            WorkManager.getInstance(context).enqueueUniqueWork(tag2, ExistingWorkPolicy.KEEP, compatRequest);
            DebugLogger.log(context, "Start ProcessInvokerWorker");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get() blocks the calling thread until WorkManager answers. Only RUNNING or ENQUEUED states
     * count as scheduled; BLOCKED, SUCCEEDED, FAILED or CANCELLED entries, or an empty list, give
     * false. Other exceptions propagate, and the callers here catch them.
     */
    public static boolean isWorkScheduled(String id, Context context) {
        try {
            for (WorkInfo workInfo : WorkManager.getInstance(context).getWorkInfosForUniqueWork(id).get()) {
                WorkInfo.State state = workInfo.getState();
                if (state != WorkInfo.State.RUNNING && state != WorkInfo.State.ENQUEUED) {
                    continue;
                }
                System.out.println("Periodic worker already scheduled : " + id);
                return true;
            }
            return false;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void optIn(Context context) {
        try {
            AppPrefs prefs = AppPrefs.getInstance(context);
            // Must come before startPushService, which checks this flag; in the reverse order
            // nothing would start.
            prefs.setNotifEnabled(true);
            startPushService(context);
            DebugLogger.reset(context, prefs.isTesting());
            DebugLogger.log(context, "Opt in called");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void optOut(Context context) {
        try {
            String workmanagerTag = "WorkmanagerWorker_" + context.getPackageName();
            String processInvokerTag = "ProcessInvokerWorker_" + context.getPackageName();
            AppPrefs.getInstance(context).setNotifEnabled(false);
            // From O, only the two named works are cancelled. Below O, they are cancelled too and
            // cancelAll drops every job this app has registered with JobScheduler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cancelWork(context, processInvokerTag);
                cancelWork(context, workmanagerTag);
            } else {
                cancelWork(context, processInvokerTag);
                cancelWork(context, workmanagerTag);
                try {
                    ((JobScheduler) context.getSystemService("jobscheduler")).cancelAll();
                    DebugLogger.log(context, "JobScheduler cancelled");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DebugLogger.reset(context, false);
            // Cancels the alarm with id 5 through SchedulerAlarms.
            SchedulerAlarms.cancelAlarm(context, 5);
            DebugLogger.log(context, "Opt out called");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From O, an intent for PushServiceOreo is passed to CampaignWorkService.enqueue with id 566.
     * Below O, the service is started only if DeviceInfo reports it is not already running, so a
     * running service is not sent another start.
     */
    public static void startPushService(Context context) {
        try {
            AppPrefs prefs = AppPrefs.getInstance(context);
            if (prefs.isNotifEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(context, PushServiceOreo.class);
                    u2.CampaignWorkService.enqueue(context, PushServiceOreo.class, 566, intent);
                } else {
                    boolean psr = DeviceInfo.isPushServiceRunning(context);
                    if (!psr) {
                        Intent intent = new Intent(context, PushService.class);
                        context.startService(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
