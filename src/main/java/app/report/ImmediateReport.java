package app.report;

import org.json.JSONArray;

/** The campaign logs of one report: the last row it holds, and the events to send. */
public final class ImmediateReport {
    public final int campaignId;
    public final JSONArray events;

    public ImmediateReport(int campaignId, JSONArray events) {
        this.campaignId = campaignId;
        this.events = events;
    }
}
