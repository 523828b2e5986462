// Stand-in for Google Play services' Task under the name some callers use (not served):
// com.google.android.gms.tasks.Task extends it, so both names are one settled task.
package tasks;

import java.util.concurrent.Executor;

public abstract class CompletionEvent<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract CompletionEvent<TResult> addOnCompleteListener(CompletionListener<TResult> listener);

    /** The task that the continuation makes from this settled one; a continuation that throws fails it. */
    public <R> CompletionEvent<R> continueWithTask(Executor executor, TaskContinuation<TResult, CompletionEvent<R>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return com.google.android.gms.tasks.Tasks.forException(e);
        }
    }
}
