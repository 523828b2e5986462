package results;

/**
 * Receives the error of a failed request.
 */
public interface ResultListener {
    void onError(Exception e);
}
