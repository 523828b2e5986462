/*
 * Observable base whose asDisposable() calls a subscribeActual overload taking a Disposable
 * consumer, then returns the Disposable that the ConnectConsumer captured during that call.
 */
package rx.core;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

public abstract class DisposableSource<T> extends Observable<T> {
    public final io.reactivex.disposables.Disposable asDisposable() {
        io.reactivex.internal.util.ConnectConsumer disposableHolder = new io.reactivex.internal.util.ConnectConsumer();
        subscribeActual(disposableHolder);
        return disposableHolder.disposable;
    }

    public abstract void subscribeActual(Consumer<? super io.reactivex.disposables.Disposable> observer);
}
