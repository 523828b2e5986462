package model;

/**
 * One row of the data-sharing lists: a member (or a statement line) with the data it used and the
 * limit the owner granted.
 */
public class ListItem {
    public String name;
    public String used;
    public String limit;
    public boolean selected = false;

    public ListItem(String name, String used, String limit) {
        this.name = name;
        this.used = used;
        this.limit = limit;
    }
}
