package callbacks;

/**
 * Receives the yes/no outcome of a dialog or check (a confirmation, a consent, whether a survey
 * was shown).
 */
public interface BooleanCallback {

    void onResult(boolean result);
}
