package app.task;

import android.os.Handler;
import android.os.Looper;

import app.executor.BackgroundExecutor;

/**
 * A task that starts itself: creating it queues execute() on the background executor, once the
 * creating code has finished on the main thread, so the subclass's fields are set.
 */
public abstract class BaseTask<T> {

    public BaseTask() {
        new Handler(Looper.getMainLooper()).post(() -> BackgroundExecutor.Holder.INSTANCE.execute(this::execute));
    }

    public abstract T execute();
}
