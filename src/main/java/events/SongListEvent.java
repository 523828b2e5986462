package events;

import java.util.List;

/** The ids of the songs in the user's shuffle, posted after its list is fetched. */
public class SongListEvent {

    public final List<String> songIds;

    public SongListEvent(List<String> songIds) {
        this.songIds = songIds;
    }
}
