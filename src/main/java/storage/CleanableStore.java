package storage;

/** A store that can drop what it no longer needs; cleanUp gives the result of the clean-up. */
public interface CleanableStore {

    Object cleanUp();
}
