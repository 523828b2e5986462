// Stand-in for Google Play services' OnCompleteListener under the name some callers use (not served).
package tasks;

public interface CompletionListener<TResult> {
    void onComplete(CompletionEvent<TResult> task);
}
