package app.main.common.lib.models;

/** A bundle that Tuzo points redeem: its code, its cost in points, and what it gives. */
public class LoyaltyBundle {

    public String bundleCode;
    public int points;
    public String title;
    public String validity;
    public boolean selected;

    public LoyaltyBundle(String bundleCode, int points, String title, String validity) {
        this.bundleCode = bundleCode;
        this.points = points;
        this.title = title;
        this.validity = validity;
    }
}
