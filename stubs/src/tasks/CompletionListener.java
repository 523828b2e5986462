// Stand-in for Google Play services' OnCompleteListener (not served).
package tasks;

public interface CompletionListener<T> {

    void onComplete(CompletionEvent<T> task);
}
