package time;

/**
 * The wall clock, shared by every caller through getInstance.
 */
public class Clock {
    public static final Clock instance = new Clock();

    public static Clock getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
