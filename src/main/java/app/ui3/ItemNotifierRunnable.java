/*
 * Deferred row notification. Kind 0 reports an insertion at position in an
 * ActivityHistoryFragment; any other kind reports a change at position in a DiscoverFragment's
 * card adapter. The target's class must match the kind, or the cast throws.
 */
package app.ui3;

import base.BaseFragment;

public final class ItemNotifierRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ActivityHistoryFragment f = (ActivityHistoryFragment) target;
                int i = position;
                f.itemAdapter.notifyItemInserted(i);
                return;
            }
            default: {
                DiscoverFragment f = (DiscoverFragment) target;
                int i = position;
                f.cardAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    public ItemNotifierRunnable(BaseFragment target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }
}
