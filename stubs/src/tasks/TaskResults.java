// Stand-in for Google Play services' Tasks.forResult (not served), under a second name.
package tasks;

public final class TaskResults {

    private TaskResults() {
    }

    public static <T> CompletionEvent<T> completed(T result) {
        return CompletionEvents.completed(result);
    }
}
