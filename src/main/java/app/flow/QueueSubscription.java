/*
 * Adds requestFusion, which takes and returns an int mode, to SimpleQueue.
 */
package app.flow;

public interface QueueSubscription<T> extends SimpleQueue<T> {

    int requestFusion(int mode);
}
