/*
 * RxJava Scheduler that runs tasks by posting them to an Android Handler. scheduleDirect posts one
 * ScheduledRunnable after a delay. createWorker returns a HandlerWorker, which tags each message
 * with itself so that dispose removes all of its pending tasks in one call. ScheduledRunnable
 * wraps each task, sends anything it throws to RxUtils.reportError and can remove itself from the
 * handler.
 */
package app.schedulers;

import android.os.Handler;
import android.os.Message;

import app.rx.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

/**
 * Android-specific Scheduler which uses a Handler to queue Runnables.
 */
public final class HandlerScheduler extends Scheduler {

  public final Handler handler;

  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
  }

  @Override
  public Worker createWorker() {
    // Workers from this scheduler post ordinary, non-asynchronous messages.
    return new HandlerWorker(handler, false);
  }

  @Override
  public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    Objects.requireNonNull(run, "run == null");
    Objects.requireNonNull(unit, "unit == null");
    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    // toMillis converts the delay, e.g. 2 SECONDS becomes 2000 ms. The returned runnable doubles
    // as the Disposable that cancels it.
    handler.postDelayed(scheduled, unit.toMillis(delay));
    return scheduled;
  }

  public static final class HandlerWorker extends Worker {
    public final Handler handler;
    public final boolean async;

    /**
     * volatile so that a dispose on another thread is seen by the checks in schedule.
     */
    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      Objects.requireNonNull(run, "run == null");
      Objects.requireNonNull(unit, "unit == null");

      // Once disposed, the worker refuses new work without posting anything.
      if (disposed) {
        return EmptyDisposable.INSTANCE;
      }

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      // A message with a callback makes the handler run scheduled instead of calling
      // handleMessage.
      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.

      if (async) {
        // Asynchronous messages are not held back by synchronization barriers on the looper.
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return EmptyDisposable.INSTANCE;
      }

      return scheduled;
    }

    @Override public void dispose() {
      disposed = true;
      // Removes every pending message whose token is this worker, which is why schedule sets
      // message.obj.
      handler.removeCallbacksAndMessages(this /* token */);
    }

    @Override public boolean isDisposed() {
      return disposed;
    }
  }

  public static final class ScheduledRunnable implements Runnable, Disposable {
    public final Handler handler;
    public final Runnable runnable;

    public volatile boolean disposed; // Tracked solely for isDisposed().

    public ScheduledRunnable(Handler handler, Runnable runnable) {
      this.handler = handler;
      this.runnable = runnable;
    }

    @Override public void dispose() {
      // A task still queued is removed and will not run; a task already running is not
      // interrupted.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override public boolean isDisposed() {
      return disposed;
    }

    @Override public void run() {
      try {
        runnable.run();
      } catch (Throwable t) {
        // Catching here keeps a throwing task from propagating into the looper.
        RxUtils.reportError(t);
      }
    }
  }
}
