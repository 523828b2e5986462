/*
 * An RxJava consumer that replaces the manager's campaign list with the messages of each fetched
 * response.
 */
package campaigns;

import java.util.ArrayList;

import grpc.FetchResponse;
import io.reactivex.functions.Consumer;

/** Hands the fetched campaigns to the manager. */
public class CampaignResultHandler implements Consumer<FetchResponse> {

    public final CampaignManager manager;

    public CampaignResultHandler(CampaignManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(FetchResponse response) {
        // A fresh copy, so later changes to response.messages do not reach the manager.
        manager.campaigns = new ArrayList<>(response.messages);
    }
}
