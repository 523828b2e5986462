package w4;

/** The campaign layer's client, as the handle holds it. */
public interface CampaignClient {
}
