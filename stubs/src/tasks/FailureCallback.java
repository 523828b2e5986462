// Stand-in for Google Play services' OnFailureListener (not served).
package tasks;

public interface FailureCallback {

    void onFailure(Exception e);
}
