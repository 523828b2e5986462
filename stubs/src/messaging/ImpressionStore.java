// Stand-in for Firebase In-App Messaging's impression storage (not served): the impressions are
// kept in memory, and the cache holds the list last written.
package messaging;

import io.reactivex.Completable;
import proto.ImpressionList;

public class ImpressionStore {
    public static final ImpressionList EMPTY = new ImpressionList();

    /** Writes a list; the write runs when the returned completable is subscribed. */
    public static class Storage {
        public ImpressionList stored = EMPTY;

        public Completable write(ImpressionList list) {
            return Completable.fromAction(() -> stored = list);
        }
    }

    public final Storage storage = new Storage();
    public ImpressionList cached;
}
