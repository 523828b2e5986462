// Stand-in for Google Play services' Task (not served): a result that completes once, with
// listeners called on completion, under the names the app's code uses.
package tasks;

import java.util.ArrayList;
import java.util.List;

public class CompletionEvent<T> {

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<CompletionListener<T>> listeners = new ArrayList<>();

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public CompletionEvent<T> addCompleteListener(CompletionListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public CompletionEvent<T> addOnCompleteListener(CompletionListener<T> listener) {
        return addCompleteListener(listener);
    }

    public CompletionEvent<T> addOnSuccessListener(ResultCallback listener) {
        return addCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }

    public CompletionEvent<T> addOnFailureListener(FailureCallback listener) {
        return addCompleteListener(task -> {
            if (!task.isSuccessful()) {
                listener.onFailure(task.getException());
            }
        });
    }

    void complete(T value, Exception error) {
        List<CompletionListener<T>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("already complete");
            }
            complete = true;
            result = value;
            exception = error;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener<T> listener : waiting) {
            listener.onComplete(this);
        }
    }
}
