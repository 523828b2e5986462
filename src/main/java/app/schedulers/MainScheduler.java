/*
 * Holds one process-wide Scheduler that posts work to the main looper. The static initializer
 * reads MainHolder.DEFAULT once, rejects null and wraps any failure with
 * ExceptionHelper.wrapOrThrow. getScheduler returns that cached instance.
 */
package app.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

import io.reactivex.Scheduler;

public final class MainScheduler {
  public static final Scheduler mainScheduler;

  static {
    Scheduler scheduler;
    try {
      scheduler = MainHolder.DEFAULT;
      if (scheduler == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
    } catch (Throwable e) {
      // A failure here makes class initialization fail, so later uses of MainScheduler fail as
      // well.
      throw ExceptionHelper.wrapOrThrow(e);
    }
    mainScheduler = scheduler;
  }

  public static Scheduler getScheduler() {
    Scheduler scheduler = mainScheduler;
    Objects.requireNonNull(scheduler, "scheduler == null");
    return scheduler;
  }

  // Lazily creates the scheduler bound to the main looper.
  public static final class MainHolder {
    /**
     * Created when MainHolder is first initialized, which the static block of MainScheduler
     * triggers.
     */
    public static final Scheduler DEFAULT = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
