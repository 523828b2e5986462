package app.events;

import java.util.List;

/** The ids of the user's purchased songs, posted after they are fetched. */
public class PurchasedSongsEvent {

    public final List<String> songIds;

    public PurchasedSongsEvent(List<String> songIds) {
        this.songIds = songIds;
    }
}
