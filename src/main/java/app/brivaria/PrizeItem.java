package app.brivaria;

/**
 * A shake-and-win prize: its id, icon address, name and description in the user's language.
 */
public class PrizeItem {
    public final String id;
    public final String iconUrl;
    public final String title;
    public final String description;

    public PrizeItem(String id, String iconUrl, String title, String description) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.description = description;
    }
}
