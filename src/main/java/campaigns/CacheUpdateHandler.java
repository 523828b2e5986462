/*
 * An RxJava consumer that stores each fetched response in the campaign cache, replacing the
 * response held before.
 */
package campaigns;

import grpc.FetchResponse;
import io.reactivex.functions.Consumer;

/** Puts each fetched response into the cache. */
public class CacheUpdateHandler implements Consumer<FetchResponse> {

    public final CampaignCache cache;

    public CacheUpdateHandler(CampaignCache cache) {
        this.cache = cache;
    }

    @Override
    public void accept(FetchResponse response) {
        cache.put(response);
    }
}
