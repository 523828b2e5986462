/*
 * Deferred single-row refresh: when run, it tells the ActivityHistoryFragment's adapter that the
 * row at the stored position changed.
 */
package app.ui3;

public final class ItemChangedRunnable implements Runnable {
    public final ActivityHistoryFragment owner;
    public final int position;

    @Override
    public final void run() {
        owner.itemAdapter.notifyItemChanged(position);
    }

    public ItemChangedRunnable(ActivityHistoryFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
