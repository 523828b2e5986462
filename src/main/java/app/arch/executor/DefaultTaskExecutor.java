/*
 * Default TaskExecutor that runs disk work on a fixed pool of four named threads and posts to the
 * main thread through a lazily created handler. The handler is built once under mLock and
 * published through a volatile field, and on older platforms it is made asynchronous by
 * reflection.
 */
package app.arch.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultTaskExecutor extends androidx.arch.core.executor.TaskExecutor {
    public final Object mLock = new Object();
    public final ExecutorService mDiskIO = Executors.newFixedThreadPool(4,
            new ThreadFactory() {
                public final AtomicInteger mThreadId = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    // Names run arch_disk_io_0, arch_disk_io_1 and so on, numbered from 0 in
                    // creation order.
                    t.setName(String.format("arch_disk_io_%d", mThreadId.getAndIncrement()));
                    return t;
                }
            });

    public volatile Handler mMainHandler;

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // The first null check skips the lock once the handler exists; the second, inside the
        // lock, stops two threads from both creating one.
        if (mMainHandler == null) {
            synchronized (mLock) {
                if (mMainHandler == null) {
                    mMainHandler = createHandler(Looper.getMainLooper());
                }
            }
        }
        mMainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    // Creates an asynchronous handler; before P via the hidden constructor
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        // If reflection fails in any of the caught ways, a plain Handler on the same looper is
        // returned instead.
        try {
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class).newInstance(looper, null, true);
        } catch (IllegalAccessException ignored) {
        } catch (InstantiationException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
        return new Handler(looper);
    }
}
