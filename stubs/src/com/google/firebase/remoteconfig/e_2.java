// Stand-in for a Firebase Remote Config internal (not served) that the app's merged continuation
// starts, in a role that the app never creates: once both caches are read, the fetched values
// become the activated ones, unless there are none or they are already active.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.b_2;

import java.util.List;

import tasks.CompletionEvent;
import tasks.TaskContinuation;

public final class e_2 implements TaskContinuation<List<Task<?>>, CompletionEvent<Boolean>> {
    public final g_2 remoteConfig;
    public final Task<b_2> fetched;
    public final Task<b_2> activated;

    public e_2(g_2 remoteConfig, Task<b_2> fetched, Task<b_2> activated, int kind) {
        this.remoteConfig = remoteConfig;
        this.fetched = fetched;
        this.activated = activated;
    }

    @Override
    public CompletionEvent<Boolean> then(CompletionEvent<List<Task<?>>> allComplete) {
        if (!fetched.isSuccessful() || fetched.getResult() == null) {
            return Tasks.forResult(false);
        }
        if (activated.isSuccessful() && fetched.getResult() == activated.getResult()) {
            return Tasks.forResult(false);
        }
        synchronized (remoteConfig.d) {
            remoteConfig.d.c = Tasks.forResult(fetched.getResult());
        }
        return Tasks.forResult(true);
    }
}
