/*
 * Deferred notice that count rows, starting at start, were inserted into the adapter of the
 * fragment held by the given DynamicChartCallback.
 */
package app.ui3;

public final class RangeInsertedRunnable2 implements Runnable {
    public final DynamicChartCallback owner;
    public final int start;
    public final int count;

    @Override
    public final void run() {
        owner.fragment.pagerAdapter.notifyItemRangeInserted(start, count);
    }

    public RangeInsertedRunnable2(DynamicChartCallback owner, int start, int count) {
        this.owner = owner;
        this.start = start;
        this.count = count;
    }
}
