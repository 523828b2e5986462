/*
 * Background service base that, while notifications are enabled, watches activity lifecycle events
 * and handles crashes for the whole process. onCreate must run first: it sets context and settings
 * and calls initResources. Each handleWork then registers the lifecycle callbacks once, installs
 * the service as default uncaught-exception handler and starts periodic work. Resume and pause
 * accumulate foreground time; a resume may also sync campaigns and run a campaign check on a new
 * thread. A crash schedules a StartUp restart ten minutes out and kills the process, while
 * onDestroy and onTaskRemoved both run shutdown.
 */
package app.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import controller.AppController;
import app.permission.PermissionUtils;
import app.prefs.AppPrefs;
import app.service.BaseWorkService;
import app.util.ApiClient;
import app.util.BaseCampaignProcessor;
import app.util.CampaignManager;
import app.util.DebugLogger;
import app.util.DeviceInfo;
import app.util.WorkScheduler;

import com.debug.WriteLog;
import com.ralravel.services.CloseEndCampaigns;
import com.ralravel.services.StartUp;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public abstract class BasePushService extends BaseWorkService implements Application.ActivityLifecycleCallbacks, Thread.UncaughtExceptionHandler {

    /**
     * Guards against registering the lifecycle callbacks twice across repeated handleWork calls,
     * and against unregistering when they were never registered.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Static and volatile, so a second uncaught exception on any thread that arrives while the
     * first is handled returns at once; handleWork resets it to false.
     */
    public static volatile boolean crashing = false;
    public Context context;
    /**
     * Wall-clock time of the last resume, or 0 when no resume is pending; being static, it is
     * shared by every instance in the process.
     */
    public static long resumedAt;
    public AppPrefs settings;
    /**
     * Time of the last logged memory-trim report; onCreate sets it, so the first report can come
     * only an hour after creation.
     */
    public static long lastTrimTime = 0;
    public AppController helper;

    /**
     * Subclass cleanup, run by shutdown before the lifecycle listener is removed.
     */
    public abstract void releaseResources();

    /**
     * Subclass setup, run by onCreate once context and settings are set and the logger is ready.
     */
    public abstract void initResources();

    @Override
    public void handleWork(Intent intent) {

        try {
            // If onCreate failed and settings is null, the resulting exception is caught below and
            // nothing is registered.
            if (!settings.isNotifEnabled()) stopSelf();
            else {
                if (!lifecycleRegistered) {
                    try {
                        getApplication().registerActivityLifecycleCallbacks(this);
                        lifecycleRegistered = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Installed on every call, replacing the process-wide default handler; clearing
                // crashing lets a later crash be handled again.
                Thread.setDefaultUncaughtExceptionHandler(this);
                crashing = false;
                WorkScheduler.startProcessInvokerWork(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay is in milliseconds: the crash handler passes 1000*60*10 = 600000, so StartUp fires
     * ten minutes from now. Only a log line is written when a matching restart is already pending
     * or notifications are off.
     */
    public void scheduleRestart(int delay) {

        try {
            boolean alarmUp = false;
            try {
                // FLAG_NO_CREATE yields null when no restart intent is pending yet
                Intent restartService = new Intent(getApplicationContext(), StartUp.class);
                restartService.setPackage(getPackageName());
                // Request code 1989 and the StartUp component must match the ones used below,
                // because extras do not count when PendingIntents are matched.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1989, restartService, PendingIntent.FLAG_NO_CREATE);
                alarmUp = pendingIntent != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the lookup threw, alarmUp stays false and a new alarm is still set.
            if (!alarmUp && settings.isNotifEnabled()) {
                Intent restartService = new Intent(getApplicationContext(), StartUp.class);
                restartService.putExtra("isfromRestart", true);
                restartService.setPackage(getPackageName());
                // FLAG_ONE_SHOT cancels the PendingIntent once it has been sent, so the lookup
                // finds none afterwards and a later crash can schedule again.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1989, restartService, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

                // When the alarm service is unavailable, no alarm is set and nothing is logged.
                if (alarmService != null) {
                    // With RTC_WAKEUP the delay is added to wall-clock time; API 23 and
                    // later can also fire during Doze.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmService.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
                    } else {
                        alarmService.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
                    }
                }
            } else {
                DebugLogger.log(getApplicationContext(), "Startup already set");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from both onDestroy and onTaskRemoved, so it may run twice; the lifecycleRegistered
     * check blocks a second unregister, while releaseResources runs on each call.
     */
    public void shutdown() {

        try {
            // Done first, so the flag is recorded even if releaseResources throws and skips the
            // rest.
            settings.setActivityDestroyed(true);
            releaseResources();
            if (lifecycleRegistered) {
                try {
                    getApplication().unregisterActivityLifecycleCallbacks(this);
                    lifecycleRegistered = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.out.println("destroy push service.............................");
            DebugLogger.log(context, "Service destroyed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Any activity's destruction calls cancelAll with "POINT" on the campaign processor's sdk; if
     * the cast or that call throws, the destroyed flag is not set.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

        try {
            BaseCampaignProcessor campaignProcessor = (BaseCampaignProcessor) CampaignManager.getInstance(context);
            campaignProcessor.getSdk().cancelAll("POINT");
            if (settings != null)
                settings.setActivityDestroyed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the time since the last resume to the stored running time: resumed at 10000 and paused
     * at 70000 adds 60000 ms. resumedAt is then cleared, so a second pause without a resume adds
     * nothing.
     */
    @Override
    public void onActivityPaused(Activity activity) {

        try {
            if (resumedAt > 0) {
                long diff = System.currentTimeMillis() - resumedAt;
                long runningTime = settings.getRunningTime() + diff;
                settings.setRunningTime(runningTime);
                resumedAt = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Records the resume time first so that pause can measure it; the campaign sync and check run
     * on a new thread rather than on the thread delivering the lifecycle callback.
     */
    @Override
    public void onActivityResumed(Activity activity) {

        try {
            resumedAt = System.currentTimeMillis();
            // When settings.prefs is null, the check is false and no thread is started.
            if ((settings != null) && settings.isNotifEnabled() && (settings.prefs != null ? settings.prefs.getBoolean("isAppOpened", false) : false)) {

                Thread appOpenDetector = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The work is skipped when no zid is stored or when
                            // CloseEndCampaigns.isOutsideWindow returns true.
                            if ((settings != null) && !TextUtils.isEmpty(settings.getZid()) && !CloseEndCampaigns.isOutsideWindow(settings)) {

                                Context context = getApplicationContext();
                                AppPrefs.getInstance(context);

                                // A failed sync is only printed, and the campaign check below
                                // still runs.
                                try {
                                    ApiClient.syncCampaigns(context.getApplicationContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                BaseCampaignProcessor campaignProcessor = (BaseCampaignProcessor) CampaignManager.getInstance(getApplicationContext());
                                try {
                                    // appOpened is static, so setting it here is visible through
                                    // the class, not just this processor instance.
                                    BaseCampaignProcessor.appOpened = true;
                                    DebugLogger.log(campaignProcessor.context, "Change IAppOpened Detect");
                                    campaignProcessor.onProcessCheck();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                appOpenDetector.setName("AppOpened");
                appOpenDetector.start();
            }
            // These flags are reset on every resume, whether or not the thread started, and this
            // can happen before that thread finishes.
            if (settings != null) {
                settings.setAppOpened(false);
                settings.setActivityDestroyed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context and settings are set before anything else uses them; if this block throws, they may
     * stay null, and later handlers catch the resulting exceptions.
     */
    @Override
    public void onCreate() {
        try {
            this.context = getApplicationContext();
            settings = AppPrefs.getInstance(context);
            lastTrimTime = System.currentTimeMillis();
            // The logger is reset only when it reports itself uninitialized, with testing mode
            // taken from the preferences.
            if (DebugLogger.isUninitialized()) DebugLogger.reset(context, settings.isTesting());
            initResources();
            DebugLogger.log(context, "Service  initiated");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after setup even when setup threw, because the try block catches every
        // Exception.
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        try {
            shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs the same shutdown as onDestroy when the app's task is removed, so shutdown may run
     * twice.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {

        super.onTrimMemory(level);
        // Trim levels other than TRIM_MEMORY_MODERATE get only the superclass call.
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            try {
                long cTimeMillis = System.currentTimeMillis();
                // report at most once per hour
                if ((cTimeMillis - lastTrimTime) > 3600000) {
                    lastTrimTime = cTimeMillis;
                    DebugLogger.log(getApplicationContext(), "Received TRIM_MEMORY_BACKGROUND");
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the first crash is handled in full. A second exception that arrives while crashing is
     * set returns without killing, and the first call ends the process.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        try {
            if (crashing) return;
            crashing = true;
            // This is scheduled before the trace is built, so a failure later in this block cannot
            // prevent the restart.
            scheduleRestart(1000 * 60 * 10);
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            StringBuilder sb = new StringBuilder();
            sb.append("Crashed from thread : " + t.getName());
            sb.append("\n");
            sb.append(" Crashed Message :");
            sb.append("\n");
            sb.append(result.toString());
            String msg = sb.toString();
            // The crash file is written only in testing mode, and only when a path under the
            // download directory's CRASH folder was resolved and storage permission is granted.
            if (settings.isTesting()) {
                String path = DeviceInfo.getStoragePath(context, settings.getDownloadDir() + File.separator + "CRASH");
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(msg) && PermissionUtils.hasStoragePermission(context)) {
                    WriteLog.write(msg, path);
                }
            }
        } catch (Exception ex) {
            // If even printing fails, the handler returns without killing the process; otherwise
            // it falls through to the kill below.
            try {
                ex.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            // killProcess targets this process's own pid, and System.exit(10) follows as a second
            // way to end it with status 10.
            Process.killProcess(Process.myPid());
            System.exit(10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
