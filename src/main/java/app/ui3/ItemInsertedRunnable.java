/*
 * Tells a ShuffleFragment's adapter that one item now sits at the stored position; the backing
 * list must already contain that item when run executes.
 */
package app.ui3;

public final class ItemInsertedRunnable implements Runnable {

    public final ShuffleFragment fragment;
    public final int position;

    public ItemInsertedRunnable(ShuffleFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        ShuffleFragment fragment = this.fragment;
        int position = this.position;
        fragment.adapter.notifyItemInserted(position);
    }
}
