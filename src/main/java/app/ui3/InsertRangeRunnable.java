/*
 * Posted to the RecyclerView by RecommendationCallback, it tells the StoreHomeFragment's pager
 * adapter that itemCount rows were inserted at positionStart, once they are already in the
 * fragment's list.
 */
package app.ui3;

public final class InsertRangeRunnable implements Runnable {
    public final RecommendationCallback holder;
    public final int positionStart;
    public final int itemCount;

    @Override
    public final void run() {
        RecommendationCallback h = this.holder;
        int start = this.positionStart;
        int count = this.itemCount;
        h.fragment.pagerAdapter.notifyItemRangeInserted(start, count);
    }

    public InsertRangeRunnable(RecommendationCallback holder, int positionStart, int itemCount) {
        this.holder = holder;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }
}
