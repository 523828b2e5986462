/*
 * Deferred adapter notice posted by SearchSeeAllCallback: when run, it reports itemCount items
 * inserted from positionStart to the adapter of that callback's fragment.
 */
package app.ui3;

public final class RangeInsertedRunnable implements Runnable {

    public final SearchSeeAllCallback callback;
    public final int positionStart;
    public final int itemCount;

    public RangeInsertedRunnable(SearchSeeAllCallback callback, int positionStart, int itemCount) {
        this.callback = callback;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    @Override
    public void run() {
        SearchSeeAllCallback callback = this.callback;
        int positionStart = this.positionStart;
        int itemCount = this.itemCount;
        // The values are taken before the append, e.g. 8 existing items plus 8 new ones give
        // positionStart 8 and itemCount 8.
        callback.fragment.adapter.notifyItemRangeInserted(positionStart, itemCount);
    }
}
