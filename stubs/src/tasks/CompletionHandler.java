// Stand-in for Google Play services' TaskCompletionSource (not served): completes its event.
package tasks;

public class CompletionHandler<T> {

    public final CompletionEvent<T> event = new CompletionEvent<>();

    public void setResult(T result) {
        event.complete(result, null);
    }

    public void setException(Exception e) {
        event.complete(null, e);
    }
}
