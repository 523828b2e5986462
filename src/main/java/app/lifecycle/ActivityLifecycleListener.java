/*
 * Keeps a process-wide list of resumed activity class names, adding on resume and removing on stop
 * or destroy. On each activity creation it also writes a flag and the current time into the app
 * preferences. The list is static, so every registered instance shares it and other code reads it
 * through the class.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Activity lifecycle listener.
 * Tracks the class names of resumed activities and records its registration in preferences.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks
{
    // Class names of activities resumed and not yet stopped or destroyed
    public static List<String> activeActivities = new ArrayList<>();
    public static String lastActivity = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        try
        {
            // Signal that the lifecycle hook is active by updating shared preferences
            AppPrefs prefs = AppPrefs.getInstance(activity);
            // A null prefs throws here and is caught by the outer catch, so nothing is written.
            Objects.requireNonNull(prefs);
            // The inner catch keeps a failed flag write from skipping the timestamp update below.
            try
            {
                SharedPreferences.Editor editor = prefs.prefs.edit();
                if (editor != null)
                {
                    editor.putBoolean("lifeCycleListenerRegistered", true);
                    editor.apply();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Runs on every activity creation, so the stored time is reset to now each time any
            // activity is created.
            prefs.setLastCampaignDisplayTime(System.currentTimeMillis());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            String activityName = activity.getClass().getName();

            // Entries are per class name, not per instance. A second instance of the same class
            // adds nothing, and the first stop or destroy of either one removes the shared entry.
            if(!activeActivities.contains(activityName))
                activeActivities.add(activityName);

        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        androidx.compose.animation.core.a_2.log("LifeCycleListener :onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            String activityName = activity.getClass().getName();

            if(activeActivities.contains(activityName))
                activeActivities.remove(activityName);

        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            String activityName = activity.getClass().getName();

            // Stop usually removes the entry first; the contains check makes this a no-op then.
            if(activeActivities.contains(activityName))
                activeActivities.remove(activityName);

        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

}
