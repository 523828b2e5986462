/*
 * Starts the campaign screens by class name, each in a new task carrying the PushMessage under
 * "model" and an "isFromPush" flag. Every show method builds its intent with open and launches it
 * with start. start first finishes any task whose base screen is one of the four campaign screens,
 * so a new campaign screen replaces an open one instead of stacking on it. Callers can use
 * canShowCampaign to check beforehand against the activities that ActivityLifecycleListener
 * reports as active.
 */
package app.campaign;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import app.lifecycle.ActivityLifecycleListener;
import app.util.DebugLogger;
import model.PushMessage;

/** Opens a campaign in the screen of its kind, one campaign screen at a time. */
public final class CampaignDisplay {

    static final String TEXT = "zm.ultron.com.views.Activity_Common";
    static final String IMAGE = "zm.ultron.com.views.Activity_Common_Image";
    static final String AUDIO = "zm.ultron.com.views.Activity_Audio_Campaign";
    static final String VIDEO = "zm.ultron.com.views.Activity_Video_Campaign";
    /**
     * These are the class names that count as a campaign screen, for both canShowCampaign and
     * closeActiveCampaign.
     */
    static final List<String> SCREENS = Arrays.asList(TEXT, IMAGE, AUDIO, VIDEO);

    private CampaignDisplay() {
    }

    /** A campaign may show while no campaign screen is open. */
    public static boolean canShowCampaign(Context context) {
        // Compares the names in activeActivities with SCREENS; one match is enough to refuse.
        for (String activity : ActivityLifecycleListener.activeActivities) {
            if (SCREENS.contains(activity)) return false;
        }
        return true;
    }

    /** Closes the task of the campaign screen that is open, if any. */
    public static void closeActiveCampaign(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            Intent base = task.getTaskInfo().baseIntent;
            // Tasks whose base intent has no component are skipped. Only tasks started on a
            // campaign screen are finished and removed from recents.
            if (base.getComponent() != null && SCREENS.contains(base.getComponent().getClassName())) {
                task.finishAndRemoveTask();
            }
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Posts to the main looper, so the runnable runs later even when called on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void showCampaignError(Context context, String message) {
        DebugLogger.log(context, "Campaign not shown :" + message);
    }

    public static void showTextCampaign(Context context, PushMessage message, boolean isFromPush) {
        start(context, open(context, TEXT, message, isFromPush));
    }

    /** The screen loads the image from its file; the bitmap is the one shown in the notification. */
    public static void showImageCampaign(Context context, PushMessage message, Bitmap bitmap, String path, boolean isFromPush) {
        start(context, open(context, IMAGE, message, isFromPush).putExtra("path", path));
    }

    public static void showAudioCampaign(Context context, String title, String path, PushMessage message, boolean isFromPush) {
        start(context, open(context, AUDIO, message, isFromPush).putExtra("val", title).putExtra("path", path));
    }

    public static void showVideoCampaign(Context context, String path, PushMessage message, boolean isFromPush) {
        start(context, open(context, VIDEO, message, isFromPush).putExtra("path", path));
    }

    static Intent open(Context context, String screen, PushMessage message, boolean isFromPush) {
        // NEW_TASK lets a non-activity context start the screen. MULTIPLE_TASK makes each campaign
        // open a fresh task instead of reusing one.
        return new Intent().setClassName(context, screen).putExtra("model", message).putExtra("isFromPush", isFromPush)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    }

    static void start(Context context, Intent intent) {
        // Closing before starting keeps the old campaign from staying behind the new one.
        closeActiveCampaign(context);
        context.startActivity(intent);
    }
}
