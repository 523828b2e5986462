package subtitle;

import java.util.List;

/** Cues placed on a timeline in microseconds, looked up by position or by time. */
public interface IndexedItems {
    /** The first position whose time is after timeUs, or -1 when there is none. */
    int indexOfTime(long timeUs);

    long getTimeUs(int index);

    /** The cues that show at timeUs. */
    List<CueItem> getCues(long timeUs);

    int size();
}
