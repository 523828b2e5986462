package app.model3;

/**
 * One subscriber of a v-account: number, product offer, holder, status and characteristic value.
 */
public class ServiceItem {
    public String msisdn;
    public String name;
    public String claimTo;
    public String status;
    public String value;

    public ServiceItem(String msisdn, String name, String claimTo, String status, String value) {
        this.msisdn = msisdn;
        this.name = name;
        this.claimTo = claimTo;
        this.status = status;
        this.value = value;
    }
}
