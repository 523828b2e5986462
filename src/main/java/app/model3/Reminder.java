/*
 * Holds a delay in minutes plus either a text or a channel and tag, depending on which constructor
 * ran; the other fields stay null.
 */
package app.model3;

public class Reminder {
    public String text;
    public int delayMinutes;

    public String channel;
    public String tag;

    public Reminder(String text, int delayMinutes) {
        this.text = text;
        this.delayMinutes = delayMinutes;
    }

    public Reminder(String channel, String tag, int delayMinutes) {
        this.channel = channel;
        this.tag = tag;

        this.delayMinutes = delayMinutes;
    }
}
