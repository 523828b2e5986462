package events;

import java.util.List;

/** Posted after songs have been deleted from the user's tones: the ids of the songs concerned. */
public class SongsRemovedEvent {

    public final List<String> ids;

    public SongsRemovedEvent(List<String> ids) {
        this.ids = ids;
    }
}
