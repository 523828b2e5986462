package callbacks;

/**
 * Receives the PIN the user typed in the PIN dialog, so the purchase can go on with it.
 */
public interface PinListener {

    void onPinEntered(String pin);
}
