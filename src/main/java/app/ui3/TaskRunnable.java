package app.ui3;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.concurrent.j_2$a;

import java.util.List;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    // For kind 0, the list's size and loadCount when the placeholders were trimmed: the callers
    // append the next page and move loadCount on before this runs.
    public final int start;
    public final int count;
    public TaskRunnable(Object p1, Object p2, int index) {
        this.kind = index;
        this.first = p1;
        this.second = p2;
        this.start = index == 0 ? ((List) p2).size() : 0;
        this.count = index == 0 ? ((RelatedTracksFragment) p1).loadCount : 0;
    }

    @Override
    public final void run() {
        // kind determines what first and second hold; the casts below must match the constructor
        // arguments.
        switch (this.kind) {
            case 0: {
                RelatedTracksFragment frag = (RelatedTracksFragment) this.first;
                RecyclerView.Adapter adapter = frag.adapter;
                // Removes the loadCount positions just past the end of the trimmed list; size 20
                // and loadCount 5 gives positions 20 to 24.
                adapter.notifyItemRangeRemoved(start, count);
                break;
            }
            case 1: {
                ResourcesCompat.FontCallback holder = (ResourcesCompat.FontCallback) this.first;
                Typeface typeface = (Typeface) this.second;
                holder.onFontRetrieved(typeface);
                break;
            }
            default: {
                Runnable task = (Runnable) this.first;
                com.google.firebase.concurrent.j_2.b_2 completer = (com.google.firebase.concurrent.j_2.b_2) this.second;
                // Exceptions from the task go to b and never leave run; an Error propagates
                // without reaching either a or b.
                try {
                    task.run();
                    ((j_2$a) completer).a(null);
                } catch (Exception err) {
                    ((j_2$a) completer).b(err);
                }
                break;
            }
        }
    }
}
