// Stand-in for Firebase instance id (not served), with only the members this app calls: no Play services on this device: the token fetch fails as unavailable.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.TokenSource;

public class FirebaseInstanceId {
    private final FirebaseApp app;
    public final List<TokenSource.Listener> tokenListeners = new CopyOnWriteArrayList<>();

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
