/*
 * Bridges a completion listener to an RxJava MaybeObserver, which has three outcomes. A successful
 * non-null result becomes onSuccess, a successful null result becomes an empty completion, and a
 * failure becomes onError. Once disposed through TaskDisposable, the callback ignores the task's
 * completion.
 */
package com.elladex.rxtask;

import io.reactivex.exceptions.Exceptions;

import tasks.CompletionListener;
import tasks.CompletionEvent;

import app.rx.RxUtils;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.MaybeObserver;

final class MaybeTaskCallback<T>
        extends TaskDisposable
        implements CompletionListener<T> {
    private final MaybeObserver<? super T> observer;

    public MaybeTaskCallback(CompletionEvent<?> task, MaybeObserver<? super T> observer) {
        super(task);
        this.observer = observer;
    }

    @Override
    public void onComplete(CompletionEvent<T> task) {
        // Ignore the task result if the observer disposed its subscription to the Task emitter
        if (isDisposed()) {
            return;
        }

        if (task.isSuccessful()) {
            final T result = task.getResult();

            // The Maybe's empty case is chosen by the result alone, so a task that succeeds with
            // null completes without a value.
            if (result == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(result);
            }
        } else {
            // A non-fatal throw from onError is reported together with the task's failure as a
            // CompositeException.
            try {
                observer.onError(task.getException());
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxUtils.reportError(new CompositeException(task.getException(), e));
            }
        }
    }
}
