package campaigns;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import grpc.FetchResponse;

/** Fetches the campaigns, when collection is on, and keeps those of the last fetch. */
public class CampaignManager {

    /** Whether campaigns may be collected at all. */
    public static class CollectionSettings {
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public final CollectionSettings collectionSettings = new CollectionSettings();
    public final CampaignCache campaignCache = new CampaignCache();
    public final ImpressionStore impressionStore = new ImpressionStore();
    public List<CampaignProto$ThickContent> campaigns = new ArrayList<>();

    /** No campaigns, to be kept for a day. */
    public static FetchResponse emptyResponse() {
        FetchResponse response = new FetchResponse();
        response.expirationEpochTimestampMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
        return response;
    }
}
