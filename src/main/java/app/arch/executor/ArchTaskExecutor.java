/*
 * Process-wide TaskExecutor singleton that forwards disk I/O, main-thread posting and main-thread
 * checks to a replaceable delegate, a DefaultTaskExecutor by default. The static sIOThreadExecutor
 * looks up the singleton on each command, so it uses whatever delegate is current at that moment.
 */
package app.arch.executor;

import java.util.concurrent.Executor;

public class ArchTaskExecutor extends androidx.arch.core.executor.TaskExecutor {

    public static volatile ArchTaskExecutor sInstance;

    public androidx.arch.core.executor.TaskExecutor mDelegate = new DefaultTaskExecutor();

    // Runs commands on the delegate's disk I/O pool
    public static final Executor sIOThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            ArchTaskExecutor.getInstance().mDelegate.executeOnDiskIO(command);
        }
    };

    /**
     * Double-checked locking on the volatile field creates exactly one instance even under
     * concurrent first calls.
     */
    public static ArchTaskExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new ArchTaskExecutor();
            }
        }
        return sInstance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }
}
