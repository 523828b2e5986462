package app.main.common.lib.models;

/**
 * Usage-history records of the airtime lists.
 */
public class UsageHistory {

    /** One charge: its amount, duration, the other party and the kind of transaction. */
    public static class Item {
        public String amount;
        public String duration;
        public String to;
        public String type;

        public Item(String amount, String duration, String to, String type) {
            this.amount = amount;
            this.duration = duration;
            this.to = to;
            this.type = type;
        }
    }
}
