package scheduling;

/**
 * One entry of a reactive stream, with the level it was posted at.
 */
public interface StreamEntry {
    int getLevel();

    /** This entry one level up. */
    StreamEntry next();
}
