// Stand-in for Google Play services' OnSuccessListener under the name some callers use (not
// served): com.google.android.gms.tasks.OnSuccessListener extends it.
package tasks;

public interface ResultCallback<TResult> {
    void onSuccess(TResult result);
}
