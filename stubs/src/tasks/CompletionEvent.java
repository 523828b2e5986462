// Stand-in for Google Play services' Task under the name some callers use (not served):
// com.google.android.gms.tasks.Task extends it, so both names are one settled task.
package tasks;

public abstract class CompletionEvent<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract CompletionEvent<TResult> addOnCompleteListener(CompletionListener<TResult> listener);
}
