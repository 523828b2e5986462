// Stand-in for Google Play services' OnFailureListener under the name some callers use (not served).
package tasks;

public interface FailureCallback extends com.google.android.gms.tasks.OnFailureListener {
}
