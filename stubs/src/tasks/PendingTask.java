// Stand-in for Google Play services' Task (not served), as the location client returns it.
package tasks;

public class PendingTask<T> extends CompletionEvent<T> {
}
