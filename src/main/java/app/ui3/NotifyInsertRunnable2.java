/*
 * Runnable that tells the list fragment's adapter that a row was inserted at the stored position,
 * so the notice can be posted to run later.
 */
package app.ui3;

public final class NotifyInsertRunnable2
        implements Runnable {
    public final RingBackToneListFragment owner;
    public final int position;

    public final void run() {
        this.owner.adapter.notifyItemInserted(this.position);
    }

    public NotifyInsertRunnable2(RingBackToneListFragment chartFragment, int position) {
        this.owner = chartFragment;
        this.position = position;
    }
}
