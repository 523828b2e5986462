package listener;

/** Asks a list's owner for the next page when the list is scrolled to its end. */
public interface LoadMoreCallback {

    void onLoadMore();
}
