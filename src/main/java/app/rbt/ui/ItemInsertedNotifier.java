/*
 * Wraps a single notifyItemInserted call on AddToUdpFragment's adapter at a fixed position, so the
 * notification can be deferred as a Runnable.
 */
package app.rbt.ui;

public final class ItemInsertedNotifier implements Runnable {
    public final AddToUdpFragment owner;
    public final int position;

    public ItemInsertedNotifier(AddToUdpFragment addToUdpFragment, int i) {
        this.owner = addToUdpFragment;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AddToUdpFragment addToUdpFragment = this.owner;
        int i = this.position;
        addToUdpFragment.adapter.notifyItemInserted(i);
    }
}
