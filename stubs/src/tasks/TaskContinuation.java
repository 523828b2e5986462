// Stand-in for Google Play services' Continuation (not served): runs on a finished task.
package tasks;

public interface TaskContinuation {

    Object then(CompletionEvent completionEvent);
}
