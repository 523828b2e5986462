package app.campaign;

/** Picks the campaigns to show; the id store tells which were shown already. */
public class CampaignStreamManager {

    public final CampaignIdStore idStore;

    public CampaignStreamManager(CampaignIdStore idStore) {
        this.idStore = idStore;
    }
}
