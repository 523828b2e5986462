package observers;

import java.util.LinkedList;

/** Keeps the latest state, the listeners still waiting for one and the current listener. */
public class StateHolder {
    public State state;
    public final LinkedList<StateListener> pending = new LinkedList<>();
    public StateListener listener;
}
