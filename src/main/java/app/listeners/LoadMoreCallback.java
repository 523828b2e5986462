package app.listeners;

/** Asks the owner of a paged list for its next page when the list is scrolled to its end. */
public interface LoadMoreCallback {
    void onLoadMore();
}
