package results;

/**
 * Receives the result of a finished task, such as a resolved deep link or a built share link.
 */
public interface ResultCallback {

    void onSuccess(Object result);
}
