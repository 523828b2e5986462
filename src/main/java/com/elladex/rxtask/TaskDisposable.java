/*
 * Uses the atomic reference's own slot as the disposed flag. The slot holds the task until dispose
 * sets it to null, and isDisposed checks for null.
 */
package com.elladex.rxtask;

import tasks.CompletionEvent;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for Disposable implementations that wrap a {@link CompletionEvent}.
 */
abstract class TaskDisposable extends AtomicReference<CompletionEvent<?>> implements Disposable {
    /**
     * A null task makes the instance start out already disposed.
     */
    public TaskDisposable(CompletionEvent<?> task) {
        super(task);
    }

    @Override
    public void dispose() {
        set(null);
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }
}
