// Stand-in for Firebase In-App Messaging's campaign fetcher (not served): holds what a fetch
// depends on.
package campaigns;

public class CampaignFetcher {
    public final FetchDependencies dependencies;

    public CampaignFetcher(FetchDependencies dependencies) {
        this.dependencies = dependencies;
    }
}
