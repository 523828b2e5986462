package app.ui3;

/**
 * <p>Runnable for initiating Adapter.notifyItemRangeInserted method
 * on the list of the {@link RelatedTracksFragment} held by {@link #owner}.</p>
 *
 * @see #run()
 */
public final class FragmentInsertRunnable implements Runnable {
    public final SongListCallback owner;
    public final int positionStart;
    public final int itemCount;

    /**
     * positionStart must be the list size recorded before the new tracks were added.
     */
    public FragmentInsertRunnable(SongListCallback owner, int positionStart, int itemCount) {
        this.owner = owner;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    @Override
    public final void run() {
        SongListCallback owner = this.owner;
        int positionStart = this.positionStart;
        int itemCount = this.itemCount;
        owner.holder.fragment.adapter.notifyItemRangeInserted(positionStart, itemCount);
    }
}
