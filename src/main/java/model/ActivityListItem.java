package model;

/**
 * One row of the activity history list: its view type (heading, tone, shuffle, loader...), what it
 * shows, and whether it comes from the history rather than the active tones.
 */
public class ActivityListItem {
    public int viewType;
    public ActivityItemData data;
    public boolean history;

    public ActivityListItem() {
    }

    public ActivityListItem(int viewType, ActivityItemData data, boolean history) {
        this.viewType = viewType;
        this.data = data;
        this.history = history;
    }
}
