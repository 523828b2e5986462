/*
 * Combines the queue-fusion contract with an RxJava Disposable in one type.
 */
package app.flow;

import io.reactivex.disposables.Disposable;

public interface QueueDisposable<T> extends QueueSubscription<T>, Disposable {
}
