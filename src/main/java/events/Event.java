package events;

/** An encoded analytics event that a transport sends. */
public final class Event {

    public final byte[] payload;

    private Event(byte[] payload) {
        this.payload = payload;
    }

    public static Event fromBytes(byte[] bytes) {
        return new Event(bytes);
    }
}
