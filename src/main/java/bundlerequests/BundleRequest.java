package bundlerequests;

/**
 * A request that someone buy a bundle for the requester: the bundle, both numbers, its status
 * ("pending", "paid", "declined", or "sent" as seen by the requester), price in cents and date.
 */
public class BundleRequest {
    public final String id;
    public final String title;
    public final String requesterMsisdn;
    public final String recipientMsisdn;
    public final String status;
    public final long amount;
    public final String date;

    public BundleRequest(String id, String title, String requesterMsisdn, String recipientMsisdn, String status, long amount, String date) {
        this.id = id;
        this.title = title;
        this.requesterMsisdn = requesterMsisdn;
        this.recipientMsisdn = recipientMsisdn;
        this.status = status;
        this.amount = amount;
        this.date = date;
    }
}
