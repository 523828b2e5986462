package app.ui3;

/** Posted by ChartItemCallback2 after a failed page: type 1 redraws the list without its loading row. */
public final class ListUpdateRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ListUpdateRunnable(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            ((ChartItemCallback2) target).fragment.adapter.notifyDataSetChanged();
        }
    }
}
