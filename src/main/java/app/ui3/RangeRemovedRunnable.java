package app.ui3;

import java.util.List;

public final class RangeRemovedRunnable implements Runnable {
    public final StoreHomeFragment owner;
    public final List items;

    @Override
    public final void run() {
        // Reports the last pageSize positions of the list's current size as removed. For example,
        // size 8 with pageSize 2 gives start 6 and count 2.
        owner.pagerAdapter.notifyItemRangeRemoved(items.size() - owner.pageSize, owner.pageSize);
    }

    public RangeRemovedRunnable(StoreHomeFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }
}
