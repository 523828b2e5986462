package observers;

/** Waits on a StateHolder for its state. */
public interface StateListener {
    void onState(State state);
}
