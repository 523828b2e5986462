package app.ui3;

import android.os.Handler;

import app.discover.AzaanStackCard;
import app.discover.PageScrollTask;

/**
 * Run on the UI thread by the azan stack's timer. Type 2 moves the stack's pager one page on from
 * the page it shows.
 */
public final class TimerRunnable implements Runnable {
    public final Object payload;
    public final int type;

    public TimerRunnable(Object payload, int type) {
        this.payload = payload;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 2) {
            AzaanStackCard.AutoScrollTask task = (AzaanStackCard.AutoScrollTask) payload;
            if (task.holder.viewPager != null) {
                new Handler().post(new PageScrollTask(task, task.holder.viewPager.getCurrentItem()));
            }
        }
    }
}
