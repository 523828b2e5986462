/*
 * Per-client connection-failure listener holding the manager, a client, and the key under which
 * its session is stored. onResult does not handle the result itself; it posts an ItemFragment
 * carrying this listener and the result to the manager's handler. notifyResult looks up the
 * ClientSession in the manager's clients map by that key and forwards the result, doing nothing
 * when no session is registered.
 */
package app.api.internal;

import java.util.Set;

import app.api.client.ApiClient;
import app.api.client.ServiceAccessor;
import com.google.android.gms.common.ConnectionResult;

public final class ResultListener implements ApiClient.ConnectionFailedListener, ClientHolder {
    public final com.google.android.gms.common.api.a_2.f_2 apiClient;
    public final PlaylistController apiKey;
    public ServiceAccessor clientHolder;
    public final ReportUtils manager;
    public Set pendingRequests;
    public boolean connectionPending;

    public ResultListener(ReportUtils manager, com.google.android.gms.common.api.a_2.f_2 client, PlaylistController menuController) {
        this.manager = manager;
        this.clientHolder = null;
        this.pendingRequests = null;
        this.connectionPending = false;
        this.apiClient = client;
        this.apiKey = menuController;
    }

    // Connection listener callback
    @Override
    public final void onResult(ConnectionResult stringResult) {
        // Handler.post defers handling to the handler's looper thread instead of the thread that
        // reported the failure.
        this.manager.handler.post(new ItemFragment(this, stringResult));
    }

    public final void notifyResult(ConnectionResult result) {
        ClientSession session = (ClientSession) this.manager.clients.get(this.apiKey);
        if (session != null) {
            session.notifyResult(result);
        }
    }
}
