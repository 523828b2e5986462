package model;

/** A queued campaign of the push database: its push id and its message JSON. */
public class Campaign {
    public final String id;
    public final String message;

    public Campaign(String id, String message) {
        this.id = id;
        this.message = message;
    }
}
