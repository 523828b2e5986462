/*
 * An RxJava consumer that adds one to the store's fetch count for each response when kind is 0;
 * any other kind ignores the response.
 */
package campaigns;

import grpc.FetchResponse;
import io.reactivex.functions.Consumer;

/** Records a fetch in the store; kind 0 counts it. */
public class StorageUpdateHandler implements Consumer<FetchResponse> {

    public final ImpressionStore store;
    public final int kind;

    public StorageUpdateHandler(ImpressionStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void accept(FetchResponse response) {
        if (kind == 0) {
            // The response's content is never read; only the call is counted.
            store.fetchCount++;
        }
    }
}
