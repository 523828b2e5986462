package app.brivaria;

/**
 * A prize the user won at shake and win: its id, name, description and the date it was won.
 */
public class HistoryItem {
    public final String id;
    public final String title;
    public final String description;
    public final String date;

    public HistoryItem(String id, String title, String description, String date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
    }
}
