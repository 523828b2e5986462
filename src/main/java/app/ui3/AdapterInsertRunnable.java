/*
 * Tells the adapter of a CategorySearchCallback's fragment that itemCount rows were inserted at
 * positionStart, as a Runnable that can be posted and run later.
 */
package app.ui3;

public final class AdapterInsertRunnable implements Runnable {
    public final CategorySearchCallback owner;
    public final int positionStart;
    public final int itemCount;

    public AdapterInsertRunnable(CategorySearchCallback owner, int positionStart, int itemCount) {
        this.owner = owner;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    @Override
    public final void run() {
        CategorySearchCallback callback = this.owner;
        int position = this.positionStart;
        int count = this.itemCount;
        // The range must match items already added to the adapter's backing list, or
        // RecyclerView's positions fall out of step with the data.
        callback.fragment.adapter.notifyItemRangeInserted(position, count);
    }
}
