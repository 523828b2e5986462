// Stand-in for Google Play services' Tasks (not served): events that are already complete.
package tasks;

public final class CompletionEvents {

    private CompletionEvents() {
    }

    public static <T> CompletionEvent<T> completed(T result) {
        CompletionHandler<T> handler = new CompletionHandler<>();
        handler.setResult(result);
        return handler.event;
    }
}
