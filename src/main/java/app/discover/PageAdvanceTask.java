/*
 * Moves TrendingCardHolder's pager one page from the given position with animation. In
 * left-to-right order it goes to the next page and wraps after the last; with 4 pages, position 1
 * goes to 2 and 3 goes to 0.
 */
package app.discover;

import app.rbt.SdkState;

public final class PageAdvanceTask implements Runnable {
    public final TrendingCardHolder.AutoScrollTask outer;
    public final int position;

    public PageAdvanceTask(TrendingCardHolder.AutoScrollTask task, int position) {
        this.outer = task;
        this.position = position;
    }

    @Override
    public final void run() {
        TrendingCardHolder outer = this.outer.holder;
        int current = this.position;
        // Does nothing while the pager is unbound.
        if (outer.viewPager != null) {
            // Right-to-left locales page backwards
            if (outer.config.getLocale(
                    SdkState.appContext, true, false).getLanguage().contains("ar")) {
                outer = this.outer.holder;
                // Steps back one page; from 0 it passes the page count, such as 4 for a 4-page
                // adapter.
                outer.viewPager.setCurrentItem(current > 0 ? current - 1 : outer.cardAdapter
                        .getCount(), true);
            } else {
                outer = this.outer.holder;
                outer.viewPager.setCurrentItem(current < outer.cardAdapter.getCount() - 1 ? current
                        + 1 : 0, true);
            }
        }
    }
}
