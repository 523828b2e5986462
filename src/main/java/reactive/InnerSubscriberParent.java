/*
 * Callbacks through which an inner queued subscriber reports values, errors and completion to its
 * parent, plus drain to process them.
 */
package reactive;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface InnerSubscriberParent<T> {
    void innerNext(InnerQueuedSubscriber<T> inner, T value);
    void innerError(InnerQueuedSubscriber<T> inner, Throwable e);
    void innerComplete(InnerQueuedSubscriber<T> inner);

    void drain();
}
