package model;

/**
 * What one row of the activity history shows: title and subtitle, the caller the tone is set for,
 * the date it was set, its art, the schedule's end date (history rows only) and the tone itself
 * (a RingBackToneDTO or ChartItemDTO). expired marks a row that has no play rule while the app is
 * offline.
 */
public class ActivityItemData {
    public String title;
    public String subtitle;
    public String callerName;
    public String setDate;
    public String imageUrl;
    public String endDate;
    public Object content;
    public boolean expired;

    public ActivityItemData() {
    }

    public ActivityItemData(String title, String subtitle, String callerName, String setDate, String imageUrl, Object content, boolean expired) {
        this(title, subtitle, callerName, setDate, imageUrl, null, content, expired);
    }

    public ActivityItemData(String title, String subtitle, String callerName, String setDate, String imageUrl, String endDate, Object content, boolean expired) {
        this.title = title;
        this.subtitle = subtitle;
        this.callerName = callerName;
        this.setDate = setDate;
        this.imageUrl = imageUrl;
        this.endDate = endDate;
        this.content = content;
        this.expired = expired;
    }
}
