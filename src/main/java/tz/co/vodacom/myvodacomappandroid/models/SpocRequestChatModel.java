package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * One message of a service request's conversation: who wrote it (title, "customer" for the user's
 * own), its subject, its text and the time it was sent. Serializable because SpocRequestedModel
 * carries a list of them in an intent.
 */
public class SpocRequestChatModel implements Serializable {

    private String title;
    private String subject;
    private String message;
    private String time;

    public SpocRequestChatModel(String title, String subject, String message, String time) {
        this.title = title;
        this.subject = subject;
        this.message = message;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
