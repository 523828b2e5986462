// Stand-in for Google Play services' SuccessContinuation (not served): maps a result to a task.
package tasks;

public interface ResultContinuation {

    CompletionEvent then(Object result);
}
