// Stand-in for Google Play services' SuccessContinuation under the name some callers use (not
// served): the next task made from a task's result.
package tasks;

public interface ResultContinuation<TResult, TContinuationResult> {
    CompletionEvent<TContinuationResult> then(TResult result) throws Exception;
}
