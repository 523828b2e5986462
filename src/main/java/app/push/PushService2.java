/*
 * Runs as a long-lived Android service that, while notifications are enabled in AppPrefs, puts
 * itself in the foreground on Android O and later. It listens for battery, power, connectivity,
 * screen and device-idle broadcasts and schedules an hourly background job. onStartCommand drives
 * setup, and initialize must run first because it fills context and pushSettings, which later
 * methods read. Broadcasts are passed on to abstract hooks that a subclass supplies, while
 * activity lifecycle callbacks track foreground time and trigger a campaign sync when the app is
 * opened. teardown, reached from both onTaskRemoved and onDestroy, unregisters everything, and the
 * service also installs itself as the process-wide crash handler.
 */
package app.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import app.util.ApiClient;
import app.util.BaseCampaignProcessor;
import app.util.CampaignManager;
import app.util.DebugLogger;
import app.util.NotificationChannels;
import app.util.DeviceInfo;

import com.debug.WriteLog;
import com.ralravel.services.CloseEndCampaigns;
import com.ralravel.services.ConnectivityService;
import com.ralravel.services.JobSchedulerService;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import app.permission.PermissionUtils;
import controller.AppController;
import app.notification.NotificationBuilder;
import screenlock.ScreenStateReceiver;
import app.prefs.AppPrefs;

/**
 * Concrete subclasses supply the seven abstract hooks at the end of the class. Most methods here
 * catch their own exceptions and only print the stack trace, so a failing step is skipped rather
 * than ending the service.
 */
public abstract class PushService2 extends Service implements
        Application.ActivityLifecycleCallbacks,
        Thread.UncaughtExceptionHandler {

    /**
     * Re-entry guard for uncaughtException. It is set by the first crash handled and cleared again
     * by each onStartCommand. While it is true, a further crash returns at once, without writing a
     * log or killing the process. It is static and volatile so that every thread sees the same
     * value.
     */
    public static volatile boolean rF;
    /**
     * This field and pushSettings stay null until initialize runs. startForegroundNotification,
     * the lifecycle callbacks and teardown all dereference them.
     */
    public Context context;
    public AppPrefs pushSettings;
    /**
     * Each receiver field is assigned just before its registerReceiver call and reset to null by
     * teardown. The null checks in initialize and registerReceivers keep repeated onStartCommand
     * calls from registering a second copy.
     */
    public BroadcastReceiver connectivityReceiver, screenReceiver, batteryReceiver, idleReceiver;
    /**
     * Static wall-clock time of the latest activity resume. onActivityPaused resets it to 0 after
     * adding the elapsed span to the stored running time.
     */
    public static long lastResumeTime;
    public AppController logger;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called on every onStartCommand. If notifications are disabled it calls stopSelf and returns
     * before anything is registered, and onStartCommand then returns early on the same check.
     */
    public final void initialize() {
        try {
            context = getApplicationContext();
            pushSettings = AppPrefs.getInstance(context);
            if (!pushSettings.isNotifEnabled()) {
                stopSelf();
                return;
            }

            // Seeds the onTrimMemory throttle, so the first trim log can appear no sooner than one
            // hour after start.
            lastTrimTime = System.currentTimeMillis();

            // Runs before onStartWork so that, on O and later, the subclass's work begins with the
            // foreground notification already posted.
            startForegroundNotification();
            // The logger is reset only while it is uninitialized, so later starts keep the
            // existing logger state.
            if (DebugLogger.isUninitialized())
                DebugLogger.reset(context, pushSettings.isTesting());
            onStartWork();

            if (batteryReceiver == null) {
                batteryReceiver = new BatteryEventReceiver();
                IntentFilter iF = new IntentFilter();
                iF.addAction(Intent.ACTION_BATTERY_LOW);
                iF.addAction(Intent.ACTION_BATTERY_OKAY);
                iF.addAction(Intent.ACTION_POWER_CONNECTED);
                iF.addAction(Intent.ACTION_POWER_DISCONNECTED);
                iF.setPriority(900);
                registerReceiver(batteryReceiver, iF);
            }
            registerReceivers();
            // ACTION_DEVICE_IDLE_MODE_CHANGED and the idle-mode query only exist from API 23,
            // hence the version gate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && idleReceiver == null) {
                IntentFilter iF = new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
                idleReceiver = new DeviceIdleReceiver();
                registerReceiver(idleReceiver, iF);
            }

            DebugLogger.log(context, "Service " + " initiated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing below Android O, so on older versions the service never enters the foreground.
     * It reads context and pushSettings, so it must run after initialize has set them. Any
     * exception, including one from a null field, makes the service stop itself.
     */
    public final void startForegroundNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.createNotificationChannels(getApplicationContext());
                // The launch intent is null when the package has no launcher activity. An empty
                // Intent is then used so that the PendingIntent can still be built.
                Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                System.out.println("Kim Notification intent is " + notificationIntent);
                if (notificationIntent != null){
                    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                }else{
                    notificationIntent = new Intent();
                }
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // With a fixed request code and flags 0, a later call gets back the matching
                // existing PendingIntent instead of creating a new one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1435555,
                        notificationIntent, 0);

                Bitmap iconBmp = null;
                // A resource id of 0 counts as absent: no bitmap is decoded, and the small icon
                // keeps the builder's default.
                int defIconRes = DeviceInfo.getDrawableId(context, pushSettings.getDefIconName());
                int defNotifRes = DeviceInfo.getDrawableId(context, pushSettings.getDefNotifIconName());
                if (defIconRes != 0) {
                    try {
                        iconBmp = BitmapFactory.decodeResource(getResources(), defIconRes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                NotificationBuilder noBuilder = new NotificationBuilder(this, "FOREGROUND");
                SharedPreferences titlePrefs = pushSettings.prefs;
                // The title and text come from the "notificationTitle" and "notificationContent"
                // preference keys. The built-in defaults apply both when a key is missing and when
                // prefs is null.
                noBuilder.setContentTitle(titlePrefs != null
                        ? titlePrefs.getString("notificationTitle", "You have new offers!")
                        : "You have new offers!");
                SharedPreferences contentPrefs = pushSettings.prefs;
                noBuilder.setContentText(contentPrefs != null
                        ? contentPrefs.getString("notificationContent", "Click here to check the new offers")
                        : "Click here to check the new offers");
                noBuilder.contentIntent = pendingIntent;

                // Marked ongoing and not auto-cancel, so tapping the notification opens the app
                // without removing the notification.
                noBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                noBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                // Icon failures are caught here so that a bad resource still leaves a posted
                // notification.
                try {
                    if (defNotifRes > 0 && DeviceInfo.isResourceValid(context, defNotifRes)) {
                        noBuilder.notification.icon = defNotifRes;
                    }
                    if (iconBmp != null) {
                        noBuilder.setLargeIcon(iconBmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The notification id is fixed, so each call replaces the same foreground
                // notification.
                startForeground(14320, noBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * Registers each receiver only while its field is null, so calling this again after initialize
     * adds nothing.
     */
    public final void registerReceivers() {
        try {
            if (connectivityReceiver == null) {
                connectivityReceiver = new ConnectivityReceiver();
                IntentFilter iF = new IntentFilter();
                iF.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(connectivityReceiver, iF);
            }
            if (screenReceiver == null) {
                IntentFilter iFScr = new IntentFilter(Intent.ACTION_SCREEN_ON);
                iFScr.addAction(Intent.ACTION_SCREEN_OFF);
                screenReceiver = new ScreenStateReceiver();
                registerReceiver(screenReceiver, iFScr);
            }
            DebugLogger.log(context, "Register receivers");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure a single hourly job is scheduled. If querying the pending jobs throws,
     * alreadyScheduled stays false and scheduling is attempted anyway. JobScheduler replaces any
     * job that has the same id.
     */
    public final void screenReum() {
        try {
            // Looks for a pending job with id 19995. If one is found, nothing new is scheduled.
            boolean alreadyScheduled = false;
            try {
                JobScheduler tm = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                if (tm != null) {
                    List<JobInfo> allPendingJobs = tm.getAllPendingJobs();
                    for (JobInfo jobInfo : allPendingJobs) {
                        if (jobInfo.getId() == 19995) {
                            alreadyScheduled = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!alreadyScheduled) {
                    JobScheduler tm = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                    JobInfo.Builder builder = new JobInfo.Builder(19995, new ComponentName(getPackageName(), JobSchedulerService.class.getName()));
                    // 60 * 60 * 1000 = 3,600,000 ms, one hour. The job is persisted, so
                    // JobScheduler keeps it across reboots.
                    builder.setPeriodic(60 * 60 * 1000);
                    builder.setPersisted(true);
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    // Stays -1 when no JobScheduler is available, in which case neither outcome is
                    // logged.
                    int resultCode = -1;
                    if (tm != null) {
                        resultCode = tm.schedule(builder.build());
                        if (resultCode == JobScheduler.RESULT_SUCCESS) {
                            DebugLogger.log(context, "Start periodic scheduling the job");
                        } else {
                            DebugLogger.log(context, "Some error while scheduling the job");
                        }
                    }
                } else {
                    DebugLogger.log(context, "Job already scheduled");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            initialize();
            if (pushSettings != null && !pushSettings.isNotifEnabled()) {
                return PushService2.START_STICKY;
            }
            try {
                // The flag keeps the callbacks from being registered twice. It is set only after
                // registration succeeds, so a failed attempt is retried on the next start.
                if (!onActivityContextInitialized) {
                    getApplication().registerActivityLifecycleCallbacks(this);
                    onActivityContextInitialized = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Replaces the process-wide default handler on every start. Clearing rF right after
            // re-arms it for the next crash.
            Thread.setDefaultUncaughtExceptionHandler(this);
            rF = false;
            screenReum();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return PushService2.START_STICKY;
    }

    /**
     * Both this method and onDestroy call teardown, so it can run twice. On the second run the
     * receiver fields are null and nothing is unregistered, but the other steps run again.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            teardown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        try {
            teardown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * True only while this service is registered for activity lifecycle callbacks. teardown clears
     * it after unregistering.
     */
    public boolean onActivityContextInitialized = false;

    public static long lastTrimTime;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the MODERATE level is handled, and it logs at most once per hour. For example, a
        // trim 3,000,000 ms after the last mark is ignored, while one at 3,700,000 ms logs and
        // moves the mark.
        if (level == TRIM_MEMORY_MODERATE) {
            try {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTrimTime) > 60 * 60 * 1000) {
                    lastTrimTime = currentTime;
                    DebugLogger.log(getApplicationContext(), "Received TRIM_MEMORY_BACKGROUND");
                }
            } catch (Exception e1) {
                try {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            if (rF) return;
            rF = true;
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));

            String m = "Crashed from thread : " + t.getName() + "\n Crashed Message :\n" + sw.toString();

            if (pushSettings.isTesting()) {
                String crashF = DeviceInfo.getStoragePath(context, pushSettings.getDownloadDir()
                        + File.separator + "CRASH");
                if (!TextUtils.isEmpty(crashF) && !TextUtils.isEmpty(m)
                        && PermissionUtils.hasStoragePermission(context)) {
                    WriteLog.write(m, crashF);
                }
            }
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }

        try {
            // killProcess normally ends the process at once, and System.exit with code 10 follows
            // in case it returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            lastResumeTime = System.currentTimeMillis();
            if (pushSettings != null && pushSettings.isNotifEnabled() && pushSettings.prefs != null &&
                    pushSettings.prefs.getBoolean("isAppOpened", false)) {

                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The worker re-checks its conditions: it needs a non-empty zid, and
                            // CloseEndCampaigns.isOutsideWindow must be false.
                            if (pushSettings != null && !TextUtils.isEmpty(pushSettings.getZid()) &&
                                    !CloseEndCampaigns.isOutsideWindow(pushSettings)) {
                                Context appContext = getApplicationContext();
                                Context syncContext = appContext.getApplicationContext();
                                AppPrefs.getInstance(appContext);

                                try {
                                    // A sync failure is caught on its own so that onProcessCheck
                                    // still runs.
                                    ApiClient.syncCampaigns(syncContext);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                CampaignManager campaignMan =
                                        (CampaignManager) BaseCampaignProcessor.getInstance(getApplicationContext());
                                try {
                                    // The static appOpened flag is set before onProcessCheck so
                                    // the check sees the app as opened.
                                    CampaignManager.appOpened = true;
                                    DebugLogger.log(campaignMan.context, "Change IAppOpened Detect");
                                    campaignMan.onProcessCheck();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.setName("AppOpened");
                t.start();
            }

            if (pushSettings != null) {
                pushSettings.setAppOpened(false);
                pushSettings.setActivityDestroyed(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            // Adds foreground time to the stored total. For example, a resume at 1,000 ms, a pause
            // at 4,000 ms and a stored 10,000 ms give 13,000 ms. Resetting lastResumeTime to 0
            // makes a second pause without a resume add nothing.
            if (lastResumeTime > 0) {
                long now = System.currentTimeMillis();
                long diff = now - lastResumeTime;
                long prev = pushSettings.getRunningTime();
                pushSettings.setRunningTime((prev + diff));
                lastResumeTime = 0;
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {

            CampaignManager campaignMan = (CampaignManager) BaseCampaignProcessor.getInstance(context);
            campaignMan.getSdk().cancelAll("POINT");

            if (pushSettings != null) {
                pushSettings.setActivityDestroyed(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The foreground notification is removed here only when notifications are disabled and the API
     * level is N or higher; otherwise it stays until the service itself ends. Connectivity and
     * screen receivers are unregistered in their own try, so a failure there does not skip the
     * rest. An exception outside that inner try skips every step after it.
     */
    public void teardown() {
        try {
            if (!pushSettings.isNotifEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(true /* removeNotification */);
            }

            pushSettings.setActivityDestroyed(true);
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
            try {
                if (connectivityReceiver != null) {
                    unregisterReceiver(connectivityReceiver);
                }
                if (screenReceiver != null) {
                    unregisterReceiver(screenReceiver);
                }
                connectivityReceiver = null;
                screenReceiver = null;
                DebugLogger.log(context, "Register unReceivers");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The subclass hook runs after the battery, connectivity and screen receivers are
            // unregistered but before the idle receiver is.
            onServiceStopping();
            if (idleReceiver != null) {
                unregisterReceiver(idleReceiver);
            }

            batteryReceiver = null;
            idleReceiver = null;

            if (onActivityContextInitialized) {
                try {
                    getApplication().unregisterActivityLifecycleCallbacks(this);
                    onActivityContextInitialized = false;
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

    /**
     * Maps the four registered actions to the abstract hooks. A null intent or action, or any
     * other action, is ignored.
     */
    public class BatteryEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;

            if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
                onBatteryLow();
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
                onBatteryOkay();
            } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                onPowerConnectionChanged(true);
            } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                onPowerConnectionChanged(false);
            }
        }
    }

    /**
     * Every connectivity broadcast starts ConnectivityService, whatever the intent carries.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Intent in = new Intent(context, ConnectivityService.class);
                context.startService(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries PowerManager for the current idle state instead of reading the intent, so the hook
     * called matches the state at the time the broadcast is delivered.
     */
    public class DeviceIdleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PowerManager pM = (PowerManager) context.getSystemService(POWER_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (pM != null) {
                        boolean isDeviceIdle = pM.isDeviceIdleMode();
                        if (isDeviceIdle) {
                            onDeviceIdle();
                        } else {
                            onDeviceActive();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from teardown, which can run twice for one service instance.
     */
    public abstract void onServiceStopping();

    public abstract void onPowerConnectionChanged(boolean connected);

    public abstract void onBatteryLow();

    public abstract void onBatteryOkay();

    /**
     * Called from initialize whenever notifications are enabled, and so on every onStartCommand,
     * not only once.
     */
    public abstract void onStartWork();

    public abstract void onDeviceIdle();

    public abstract void onDeviceActive();

}
