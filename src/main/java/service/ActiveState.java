package service;

/** Something that can tell whether it is still active. */
public interface ActiveState {
    boolean isActive();
}
