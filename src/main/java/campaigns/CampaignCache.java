package campaigns;

import android.app.Application;

import grpc.FetchResponse;

/** The last fetched campaigns, kept until they expire. */
public class CampaignCache {

    public FetchResponse cached;
    public Application application;
    public Clock clock = Clock.SYSTEM;

    public void put(FetchResponse response) {
        cached = response;
    }
}
