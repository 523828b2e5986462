package app.model3;

/**
 * One open bill. The spinner shows it as name-code, that is invoice number and due date.
 */
public class BillItem {
    public String invoiceNumber;
    public String amount;
    public String invoiceId;
    public String dueDate;
    public String name;
    public String code;

    public BillItem(String invoiceNumber, String amount, String invoiceId, String dueDate) {
        this.invoiceNumber = invoiceNumber;
        this.amount = amount;
        this.invoiceId = invoiceId;
        this.dueDate = dueDate;
        this.name = invoiceNumber;
        this.code = dueDate;
    }
}
