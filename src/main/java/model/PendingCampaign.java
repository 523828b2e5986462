package model;

/** A campaign waiting for display: its push id and its message JSON. */
public class PendingCampaign {
    public final String id;
    public final String payload;

    public PendingCampaign(String id, String payload) {
        this.id = id;
        this.payload = payload;
    }
}
