// Stand-in for Google Play services' Continuation under the name some callers use (not served):
// what runs on a task once it completes.
package tasks;

public interface TaskContinuation<TResult, TContinuationResult> {
    TContinuationResult then(CompletionEvent<TResult> task) throws Exception;
}
