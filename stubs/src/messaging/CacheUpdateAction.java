// Stand-in for Firebase In-App Messaging's impression cache step (not served): once a list is
// written, it becomes the cached one.
package messaging;

import io.reactivex.functions.Action;
import proto.ImpressionList;

public class CacheUpdateAction implements Action {
    public final ImpressionStore store;
    public final ImpressionList list;

    public CacheUpdateAction(ImpressionStore store, ImpressionList list) {
        this.store = store;
        this.list = list;
    }

    @Override
    public void run() {
        store.cached = list;
    }
}
