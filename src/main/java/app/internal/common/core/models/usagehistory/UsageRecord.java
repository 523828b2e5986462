package app.internal.common.core.models.usagehistory;

/**
 * One usage record of the bundle lists: amount, duration, other party, transaction type, and the
 * unit and balance where the server gives them.
 */
public class UsageRecord {
    public String amount;
    public String duration;
    public String otherParty;
    public String transactionType;
    public String unit = "";
    public String balance = "";

    public UsageRecord(String amount, String duration, String otherParty, String transactionType) {
        this.amount = amount;
        this.duration = duration;
        this.otherParty = otherParty;
        this.transactionType = transactionType;
    }

    public UsageRecord(String amount, String duration, String otherParty, String transactionType, String unit, String balance) {
        this(amount, duration, otherParty, transactionType);
        this.unit = unit;
        this.balance = balance;
    }
}
