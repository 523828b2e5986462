// Stand-in for Google Play services Tasks (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.tasks;

import java.util.Arrays;
import java.util.List;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Settled<>(result, null);
    }

    /** A task that holds the given ones once all of them are done, as this stand-in's tasks are. */
    public static Task<List<Task<?>>> whenAllComplete(Task<?>... tasks) {
        return forResult(Arrays.asList(tasks));
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Settled<>(null, exception);
    }

    private static final class Settled<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Settled(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
