package activity;

import app.ui3.SearchContentFragment;

/** Posted to a list once its data has changed. Type 1 refreshes the search results' list. */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int type;

    public TaskRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            ((SearchContentFragment) target).adapter.notifyDataSetChanged();
        }
    }
}
