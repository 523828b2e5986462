// Stand-in for Google Play services' OnSuccessListener (not served).
package tasks;

public interface ResultCallback {

    void onSuccess(Object result);
}
