package app.listeners;

/**
 * Told when the user has answered a consent sheet: the host that showed it and the item the
 * answer is about.
 */
public interface ConsentListener<H, T> {

    void onResult(H host, T item);
}
