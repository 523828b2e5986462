package androidx.compose.foundation.text;

/**
 * The base of the store's requests (and of the other objects that this short name stands for):
 * f() sends the request and e() cancels it; each request overrides the steps it has, under the
 * names it gives them.
 */
public class h_2 {

    /** Sends the request. */
    public void f() {
        execute();
    }

    /** Cancels the request. */
    public void e() {
        cancel();
    }

    public void execute() {
        load();
    }

    public void cancel() {
    }

    public void retry() {
    }

    public void load() {
    }

    public void enqueue() {
    }

    public void enqueueRequest() {
    }

    public void cancelRequest() {
    }
}
