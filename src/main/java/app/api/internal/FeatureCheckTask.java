/*
 * Task that computes a set of required scopes, stores it on the handler's list fragment, and then
 * calls e on every client in its list with the adapter's settings and that set. With no connection
 * options the set is empty. Otherwise the set starts as a copy of the options' required features,
 * and each api in the option map whose key b is absent from the handler's client map is then
 * visited. The clients read the set back from the fragment, not from the local variable.
 */
package app.api.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.api.client.ClientOption;
import app.api.client.ConnectionOptions;

public final class FeatureCheckTask extends ClickableAdapter {
    public final RecommendationAdapter owner;
    public final ArrayList clients;

    public FeatureCheckTask(RecommendationAdapter owner, ArrayList arrayList) {
        super(owner, 0);
        this.owner = owner;
        this.clients = arrayList;
    }

    @Override
    public final void run() {
        ListFragment fragment = this.owner.handler.listFragment;
        ConnectionOptions options = this.owner.clientOptions;
        Set requiredScopes;
        if (options == null) {
            requiredScopes = Collections.emptySet();
        } else {
            // Copying into a new HashSet leaves the options' own requiredFeatures set untouched
            // when entries are added.
            HashSet hashSet = new HashSet(options.requiredFeatures);
            Map optionMap = options.optionMap;
            for (com.google.android.gms.common.api.a_2 api : (Set<com.google.android.gms.common.api.a_2>) optionMap.keySet()) {
                if (!this.owner.handler.clientMap.containsKey(api.b)) {
                    Objects.requireNonNull((ClientOption) optionMap.get(api));
                    hashSet.addAll(null);
                }
            }
            requiredScopes = hashSet;
        }
        // Must be stored before the loop, because each client call below reads the set from the
        // fragment.
        fragment.requiredScopes = requiredScopes;
        ArrayList arrayList = this.clients;
        int size = arrayList.size();
        int i = 0;
        // Index loop over the raw list; each element is cast to f_2, so any other element type
        // throws ClassCastException.
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            com.google.android.gms.common.api.a_2.f_2 client = (com.google.android.gms.common.api.a_2.f_2) obj;
            RecommendationAdapter adapter = this.owner;
            client.e(adapter.settings, adapter.handler.listFragment.requiredScopes);
        }
    }
}
