/*
 * Task that checks a map of clients before connecting them. It splits the clients into two groups:
 * those where m() is true and whose record is not connected, and all the rest. A ClientResolver
 * then runs over one group to produce a single code. A nonzero code is posted to the message
 * handler inside a DeliverResultTask. Zero disconnects a pending sign-in client and then, for each
 * client, either calls g with its listener or posts a ConnectionFailedTask.
 */
package app.api.internal;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.api.client.ApiClient;
import app.api.client.ClientResolver;
import com.google.android.gms.common.ConnectionResult;
import app.signin.ClientManager;

public final class ResolveMissingTask extends ClickableAdapter {
    public final RecommendationAdapter owner;
    public final Map clients;

    public ResolveMissingTask(RecommendationAdapter owner, Map map) {
        super(owner, 0);
        this.owner = owner;
        this.clients = map;
    }

    @Override
    public final void run() {
        ClientResolver clientResolver = new ClientResolver(this.owner.availability);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (com.google.android.gms.common.api.a_2.f_2 client : (Set<com.google.android.gms.common.api.a_2.f_2>) this.clients.keySet()) {
            // arrayList gets clients with m() true whose record is not connected; every other
            // client goes to arrayList2.
            if (!client.m() || ((ClientRecord) this.clients.get(client)).connected) {
                arrayList2.add(client);
            } else {
                arrayList.add(client);
            }
        }
        // -1 survives only if the scanned list is empty. An empty arrayList means arrayList2 holds
        // every client, so this happens only for an empty map, which is then reported as a failure
        // with code -1.
        int tempResult = -1;
        // Here one success suffices: codes 2, 0, 5 stop at the second client, and the third is
        // never resolved.
        if (arrayList.isEmpty()) {
            int size = arrayList2.size();
            int index = 0;
            // Stops at the first client that resolves successfully.
            while (true) {
                if (index >= size) break;
                com.google.android.gms.common.api.a_2.f_2 client = (com.google.android.gms.common.api.a_2.f_2) arrayList2.get(index);

                tempResult = clientResolver.resolve(owner.context, client);
                if (tempResult == 0) {
                    break;
                }
                index++;
            }
        } else {
            // Here every unconnected client must resolve to 0: codes 0, 3, 0 stop at the second
            // client and report 3. Clients in arrayList2 are not checked on this path.
            int size = arrayList.size();
            int index = 0;
            // Stops at the first client that fails to resolve.
            while (true) {
                if (index >= size) break;
                com.google.android.gms.common.api.a_2.f_2 client = (com.google.android.gms.common.api.a_2.f_2) arrayList.get(index);

                tempResult = clientResolver.resolve(owner.context, client);
                if (tempResult != 0) {
                    break;
                }
                index++;
            }
        }
        // A failure is posted as message code 1 carrying the task, and the method returns without
        // touching sign-in or any client.
        if (tempResult != 0) {
            ConnectionResult result = new ConnectionResult(tempResult, null);
            DeliverResultTask deliverTask = new DeliverResultTask(this, this.owner, result);
            Handler messageHandler = this.owner.handler.messageHandler;
            messageHandler.sendMessage(messageHandler.obtainMessage(1, deliverTask));
            return;
        }

        // Only on success, and only with a pending sign-in, is an existing sign-in client
        // disconnected before the clients are handled.
        if (this.owner.hasPendingSignIn) {
            ClientManager signInClient = this.owner.signInClient;
            if (signInClient != null) {
                signInClient.disconnect();
            }
        }
        for (com.google.android.gms.common.api.a_2.f_2 client : (Set<com.google.android.gms.common.api.a_2.f_2>) this.clients.keySet()) {
            ApiClient.ConnectionFailedListener listener = (ApiClient.ConnectionFailedListener) this.clients.get(client);
            // Each client is resolved again, independently of the loops above; clients with m()
            // false skip resolution and go straight to g.
            if (!client.m() || clientResolver.resolve(this.owner.context, client) == 0) {
                client.g(listener);
            } else {
                ConnectionFailedTask failedTask = new ConnectionFailedTask(this.owner, listener);
                Handler messageHandler = this.owner.handler.messageHandler;
                messageHandler.sendMessage(messageHandler.obtainMessage(1, failedTask));
            }
        }
    }
}
