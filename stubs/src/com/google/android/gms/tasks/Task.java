// Stand-in for Google Play services Tasks (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import tasks.CompletionEvent;
import tasks.CompletionListener;
import tasks.ResultCallback;

/** A result that is already settled; listeners run on the main thread, as Play services runs them. */
public abstract class Task<TResult> extends CompletionEvent<TResult> {
    @Override
    public Task<TResult> addOnCompleteListener(final CompletionListener<TResult> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener((CompletionListener<TResult>) listener);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<TResult> addOnSuccessListener(final ResultCallback<? super TResult> listener) {
        if (isSuccessful()) post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (!isSuccessful()) post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(getException());
            }
        });
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
