package app.ui3;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.concurrent.j_2$a;

import java.util.List;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    // For kind 0, the list's size when the placeholders were trimmed: the callback appends the next
    // page before this runs.
    public final int start;

    public MultiTaskRunnable(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.start = kind == 0 ? ((List) extra).size() : 0;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SearchSeeAllFragment fragment = (SearchSeeAllFragment) this.target;
                RecyclerView.Adapter adapter = fragment.adapter;
                // Removes the columnCount positions just past the end of the trimmed list. For
                // example, size 9 and columnCount 3 remove positions 9 to 11.
                int count = fragment.columnCount;
                adapter.notifyItemRangeRemoved(start, count);
                return;
            }
            default: {
                Runnable task = (Runnable) this.target;
                com.google.firebase.concurrent.j_2.b_2 callback = (com.google.firebase.concurrent.j_2.b_2) this.extra;
                // A failure is first passed to the callback and then rethrown, so whoever runs
                // this still sees it.
                try {
                    task.run();
                } catch (Exception error) {
                    ((j_2$a) callback).b(error);
                    throw error;
                }
            }
        }
    }
}
