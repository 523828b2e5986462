package state;

/** Whether a campaign alert is on screen. */
public final class AlertState {
    public static boolean active;

    private AlertState() {
    }
}
