package app.ui3;

import java.util.List;

public final class RangeRemovedRunnable implements Runnable {
    public final StoreHomeFragment owner;
    public final List items;
    public final int start;

    @Override
    public final void run() {
        // Reports the pageSize positions starting at the list's size just after the trim as removed,
        // though a new page is appended before this runs. For example, size 6 with pageSize 2 gives
        // start 6 and count 2.
        owner.pagerAdapter.notifyItemRangeRemoved(start, owner.pageSize);
    }

    public RangeRemovedRunnable(StoreHomeFragment owner, List items) {
        this.owner = owner;
        this.items = items;
        this.start = items.size();
    }
}
