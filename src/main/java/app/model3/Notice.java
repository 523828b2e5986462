/*
 * Holds heading, body and a dismissed flag starting false; group, channel and authorization
 * arguments are not kept, and the empty constructor leaves the text null.
 */
package app.model3;

public class Notice {
    public String heading;
    public String body;
    public boolean dismissed = false;
    public Notice(String group, String heading, String body) {
        this.heading = heading;
        this.body = body;
    }

    public Notice(String channel, String heading, String body,String authorization) {
        this.heading = heading;
        this.body = body;
    }

    public Notice() {
    }
}
