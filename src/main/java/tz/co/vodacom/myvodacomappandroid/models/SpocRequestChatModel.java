package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * One comment of a service request's thread; it travels inside SpocRequestedModel, so it is
 * Serializable too.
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

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
