package campaigns;

/** The time, in milliseconds, that campaigns and their cache are checked against. */
public interface Clock {
    Clock SYSTEM = System::currentTimeMillis;

    long now();
}
