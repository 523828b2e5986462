// Stand-in for Google Play services' TaskCompletionSource (not served): its event completes when
// the result or the failure is set, and runs the listeners added while it waited.
package tasks;

import java.util.ArrayList;
import java.util.List;

public class CompletionHandler<T> {

    /** The event this handler completes. */
    public final Event<T> event = new Event<>();

    public void setResult(T result) {
        event.complete(result, null);
    }

    public void setException(Exception e) {
        event.complete(null, e);
    }

    /** An event that waits until its handler sets it. */
    public static final class Event<T> extends com.google.android.gms.tasks.Task<T> {

        private boolean complete;
        private T result;
        private Exception exception;
        private final List<CompletionListener<T>> waiting = new ArrayList<>();

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && exception == null;
        }

        @Override
        public synchronized T getResult() {
            // Unlike Play services' Task, whose getResult throws IllegalStateException while the
            // task is incomplete and RuntimeExecutionException wrapping a failure, this stub
            // returns the stored result, null before completion, and wraps a failure in
            // IllegalStateException.
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public com.google.android.gms.tasks.Task<T> addOnCompleteListener(CompletionListener<T> listener) {
            synchronized (this) {
                if (!complete) {
                    waiting.add(listener);
                    return this;
                }
            }
            return super.addOnCompleteListener(listener);
        }

        public com.google.android.gms.tasks.Task<T> addCompleteListener(CompletionListener<T> listener) {
            return addOnCompleteListener(listener);
        }

        void complete(T value, Exception error) {
            List<CompletionListener<T>> listeners;
            synchronized (this) {
                if (complete) {
                    throw new IllegalStateException("already complete");
                }
                complete = true;
                result = value;
                exception = error;
                listeners = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (CompletionListener<T> listener : listeners) {
                super.addOnCompleteListener(listener);
            }
        }
    }
}
