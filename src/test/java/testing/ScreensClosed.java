package testing;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.discover.TrendingCardHolder;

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
            stopCardStacks(opened.get(i).getWindow().getDecorView());
            instrumentation.callActivityOnDestroy(opened.get(i));
        }
    }

    /**
     * A discover card stack turns its cards on a wall-clock timer that its screen never stops, and
     * each turn releases the one shared player: a closed screen's stack turns no more, so it stops
     * no preview of a later test.
     */
    private static void stopCardStacks(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof TrendingCardHolder) {
                    ((TrendingCardHolder) list.getChildViewHolder(list.getChildAt(i))).cancelAutoScroll();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopCardStacks(((ViewGroup) view).getChildAt(i));
            }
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
