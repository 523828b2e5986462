/*
 * Holds one stored point report row as final values: its row id, the campaign, its point and the
 * seconds watched.
 */
package model;

/** A stored point report of a watched campaign. */
public class PendingReport {
    public final int rowId;
    public final String campaignId;
    public final int point;
    public final int secWatched;

    public PendingReport(int rowId, String campaignId, int point, int secWatched) {
        this.rowId = rowId;
        this.campaignId = campaignId;
        this.point = point;
        this.secWatched = secWatched;
    }
}
