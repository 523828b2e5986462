package observers;

/** A value that a StateHolder keeps and hands to the listeners waiting for it. */
public class State {
}
