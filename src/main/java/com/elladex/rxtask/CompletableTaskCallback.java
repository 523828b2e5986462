/*
 * Bridges a completion listener for a task with no result value to an RxJava CompletableObserver.
 * On success it signals onComplete, and on failure it signals onError with the task's exception.
 * Disposal, inherited from TaskDisposable, clears the held task, so a completion that arrives
 * afterwards is dropped.
 */
package com.elladex.rxtask;

import io.reactivex.exceptions.Exceptions;

import tasks.CompletionListener;
import tasks.CompletionEvent;

import app.rx.RxUtils;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.CompletableObserver;

final class CompletableTaskCallback
        extends TaskDisposable
        implements CompletionListener<Void> {
    private final CompletableObserver observer;

    public CompletableTaskCallback(CompletionEvent<Void> task, CompletableObserver observer) {
        super(task);
        this.observer = observer;
    }

    @Override
    public void onComplete(CompletionEvent<Void> task) {
        // Ignore the task result if the observer disposed its subscription to the Task emitter
        if (isDisposed()) {
            return;
        }

        if (task.isSuccessful()) {
            observer.onComplete();
        } else {
            // If the observer itself throws from onError, fatal errors are rethrown, and any other
            // error is combined with the task's failure and passed to RxUtils.reportError instead
            // of escaping onComplete.
            try {
                observer.onError(task.getException());
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxUtils.reportError(new CompositeException(task.getException(), e));
            }
        }
    }
}
