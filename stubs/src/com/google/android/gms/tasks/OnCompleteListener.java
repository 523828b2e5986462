// Stand-in for Google Play services Tasks (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.tasks;

import tasks.CompletionEvent;
import tasks.CompletionListener;

public interface OnCompleteListener<TResult> extends CompletionListener<TResult> {
    void onComplete(Task<TResult> task);

    @Override
    default void onComplete(CompletionEvent<TResult> task) {
        onComplete((Task<TResult>) task);
    }
}
