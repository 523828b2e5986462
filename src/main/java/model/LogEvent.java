/*
 * Carries one stored campaign log row from the database into the report unchanged. Every field is
 * final and set once by the constructor, so nothing can alter a row between reading it and sending
 * it.
 */
package model;

/** One stored campaign log row, as it is sent to the report server. */
public class LogEvent {
    /**
     * The stored row's own id, distinct from the campaign id below.
     */
    public final int rowId;
    public final String zid;
    public final String campaignId;
    public final String event;
    public final String timestamp;
    public final String showTime;
    public final String actionTime;
    public final int fullWatched;
    public final int fullWatchedSecs;

    public LogEvent(int rowId, String zid, String campaignId, String event, String timestamp, String showTime,
                    String actionTime, int fullWatched, int fullWatchedSecs) {
        this.rowId = rowId;
        this.zid = zid;
        this.campaignId = campaignId;
        this.event = event;
        this.timestamp = timestamp;
        this.showTime = showTime;
        this.actionTime = actionTime;
        this.fullWatched = fullWatched;
        this.fullWatchedSecs = fullWatchedSecs;
    }
}
