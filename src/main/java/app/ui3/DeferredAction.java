/*
 * Wraps one of several deferred UI steps in a Runnable so the step can be posted and run later.
 * The int kind picks the step, and target must be the object that step casts to, or run throws
 * ClassCastException.
 */
package app.ui3;

import androidx.appcompat.widget.Toolbar;

public final class DeferredAction implements Runnable {
    public final int    kind;
    public final Object target;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 each pick a named step, and any other value goes to the default branch.
        switch (kind) {
            case 0:
            {
                ActivityHistoryFragment f = (ActivityHistoryFragment) target;
                f.itemAdapter.notifyDataSetChanged();
            }
            break;

            case 1:
            {
                SearchSeeAllFragment f = (SearchSeeAllFragment) target;
                // Assumes the last columnCount items were just appended. For example, with 12
                // items and 3 columns, positions 9 to 11 are announced.
                f.adapter.notifyItemRangeInserted(f.items.size() - f.columnCount, f.columnCount);
                f.recyclerView.scrollBy(0, 100);
            }
            break;

            case 2:
            {
                Toolbar f = (Toolbar) target;
                f.showOverflowMenu();
            }
            break;

            default:
            {
                com.google.firebase.installations.a_2 f = (com.google.firebase.installations.a_2) target;
                f.c(false);
            }
            break;
        }
    }
}
