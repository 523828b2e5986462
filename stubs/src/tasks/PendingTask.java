// Stand-in for Google Play services' Task (not served), as the location client returns it.
package tasks;

public abstract class PendingTask<T> extends com.google.android.gms.tasks.Task<T> {
}
