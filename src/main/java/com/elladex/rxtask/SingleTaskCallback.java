/*
 * Bridges a completion listener to an RxJava SingleObserver. A successful task's result goes to
 * onSuccess and a failed task's exception goes to onError. The inherited disposed check means a
 * completion that arrives after disposal is ignored.
 */
package com.elladex.rxtask;

import io.reactivex.exceptions.Exceptions;

import tasks.CompletionListener;
import tasks.CompletionEvent;

import app.rx.RxUtils;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.SingleObserver;

final class SingleTaskCallback<T>
        extends TaskDisposable
        implements CompletionListener<T> {
    private final SingleObserver<? super T> observer;

    public SingleTaskCallback(CompletionEvent<?> task, SingleObserver<? super T> observer) {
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
            // The result is forwarded as is; unlike the Maybe callback, there is no separate
            // branch for a null result.
            observer.onSuccess(task.getResult());
        } else {
            try {
                // Fatal errors are rethrown; other throws from onError are reported alongside the
                // task's failure.
                observer.onError(task.getException());
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxUtils.reportError(new CompositeException(task.getException(), e));
            }
        }
    }
}
