/*
 * Holds a start position and an item count so that the adapter of the callback's fragment can be
 * told about a range insertion later, as a Runnable; with start 20 and count 10 it announces
 * positions 20 to 29.
 */
package app.ui3;

public final class NotifyInsertRunnable implements Runnable {
    public final int count;
    public final ChartResponseCallback owner;
    public final int start;

    public NotifyInsertRunnable(ChartResponseCallback chartResponseCallback, int startPosition, int itemCount) {
        this.owner = chartResponseCallback;
        this.start = startPosition;
        this.count = itemCount;
    }

    @Override
    public final void run() {
        ChartResponseCallback chartResponseCallback = this.owner;
        int startPosition = this.start;
        int itemCount = this.count;
        chartResponseCallback.fragment.adapter.notifyItemRangeInserted(startPosition, itemCount);
    }
}
