/*
 * Deferred removal notice. Kind 0 tells an ActivityHistoryFragment's adapter that the row at
 * position was removed. Any other kind only casts the target to TaskRunner.Task and requires it to
 * be non-null, throwing NullPointerException when it is null.
 */
package app.ui3;

import java.util.Objects;

public final class ItemRemovedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ActivityHistoryFragment f = (ActivityHistoryFragment) target;
                int i = position;
                f.itemAdapter.notifyItemRemoved(i);
                return;
            }
            default:
                Objects.requireNonNull((tasks.TaskRunner.Task) target);
                return;
        }
    }

    public ItemRemovedRunnable(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }
}
