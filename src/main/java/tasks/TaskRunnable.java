package tasks;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;

/** Runs a job on the thread it is handed to. Type 1 collects the store's analytics user properties. */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int type;

    public TaskRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            AnalyticsCloud.runUserPropertiesTask((AnalyticsCloud) target);
        }
    }
}
