package campaigns;

import grpc.FetchResponse;

/** The last fetched campaigns, kept until they expire. */
public class CampaignCache {

    public FetchResponse cached;

    public void put(FetchResponse response) {
        cached = response;
    }
}
