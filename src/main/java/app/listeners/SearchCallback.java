package app.listeners;

/**
 * Receives a search text (typed or spoken) to run, or the failure of the speech search.
 */
public interface SearchCallback {

    default void onSearch(String text) {
    }

    default void onError(Object callback) {
    }
}
