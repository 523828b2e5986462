/*
 * Small RxJava helpers for schedulers and errors.
 */
package app.rx;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;

public final class RxUtils {
    public static <T> Maybe<T> passThrough(Maybe<T> source) {
        return source;
    }

    /**
     * A null result from the callable throws inside the try, so it leaves through
     * ExceptionHelper.wrapOrThrow just like an exception thrown by the callable.
     */
    public static Scheduler requireScheduler(Callable<Scheduler> call) {
        try {
            Scheduler sc =   call.call();
            Objects.requireNonNull(sc, "Scheduler Callable result can't be null");
            return sc;
        } catch (Throwable error) {
            throw ExceptionHelper.wrapOrThrow(error);
        }
    }

    /**
     * Null becomes a NullPointerException; an IOException, for example, is wrapped in
     * UndeliverableException, while an IllegalStateException passes through unchanged. The error
     * is printed and then given to the current thread's uncaught exception handler.
     */
    public static void reportError(Throwable error) {
        if (error == null)
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // errors that are not known bug types are wrapped as undeliverable
        if (!(error instanceof OnErrorNotImplementedException) && !(error instanceof MissingBackpressureException) && !(error instanceof IllegalStateException) && !(error instanceof NullPointerException) && !(error instanceof IllegalArgumentException) && !(error instanceof CompositeException)) {
            error = new UndeliverableException(error);
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
