package testing;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes, after each test, the screens that the test opened, as the system does when the user
 * leaves them: their fragments and event subscribers go, so an answer that arrives later finds no
 * screen, and the next test meets none of them (Robolectric keeps them otherwise).
 */
public class ScreensClosed extends ExternalResource implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> open = new ArrayList<>();

    @Override
    protected void before() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void after() {
        Instrumentation instrumentation = new Instrumentation();
        List<Activity> opened = new ArrayList<>(open);
        for (int i = opened.size() - 1; i >= 0; i--) {
            instrumentation.callActivityOnDestroy(opened.get(i));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        open.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        open.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
