/*
 * Holds one of two message shapes, each filled by its own constructor, while the other shape's
 * four fields stay null.
 */
package app.model3;

public class Message2 {
    public String kind;
    public String code;
    public String region;
    public String extra;

    public String sender;
    public String recipient;
    public String subject;
    public String bodyText;

    /**
     * The type, position and total arguments are not stored.
     */
    public Message2(String kind, String code, String region,String type, String extra,int position, int total) {
        this.code = code;
        this.region = region;
        this.kind = kind;
        this.extra = extra;
    }

    /**
     * The type argument is dropped here as well.
     */
    public Message2(String sender, String recipient, String type, String subject, String bodyText) {
        this.sender = sender;
        this.recipient = recipient;
        this.subject = subject;
        this.bodyText = bodyText;
    }
}
