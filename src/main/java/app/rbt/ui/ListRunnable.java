package app.rbt.ui;

import app.ui3.ChartCallback;

/** Posted by ChartCallback after each reply: type 1 redraws the tone list. */
public final class ListRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ListRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            ((ChartCallback) target).fragment.adapter.notifyDataSetChanged();
        }
    }
}
