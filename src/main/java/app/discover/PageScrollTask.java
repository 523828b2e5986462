/*
 * Moves AzaanStackCard's pager one page from the given position with animation, running on the UI
 * thread after AutoScrollTask. Normally it moves forward and wraps to 0 after the last page; with
 * 3 cards, 2 goes to 0 and 0 goes to 1.
 */
package app.discover;

import app.rbt.SdkState;

public final class PageScrollTask implements Runnable {
    public final AzaanStackCard.AutoScrollTask outer;
    public final int position;

    public PageScrollTask(AzaanStackCard.AutoScrollTask task, int position) {
        this.outer = task;
        this.position = position;
    }

    @Override
    public final void run() {
        AzaanStackCard outer = this.outer.holder;
        int current = this.position;
        // A card whose views were never bound is left alone.
        if (outer.viewPager != null) {
            // Right-to-left locales page backwards
            if (outer.languageProvider.getLocale(
                    SdkState.appContext, true, false).getLanguage().contains("ar")) {
                outer = this.outer.holder;
                // From 0 it passes adapter.getCount(), such as 3 for three cards.
                outer.viewPager.setCurrentItem(current > 0 ? current - 1
                        : outer.adapter.getCount(), true);
            } else {
                outer = this.outer.holder;
                outer.viewPager.setCurrentItem(current < outer.adapter.getCount() - 1 ? current
                        + 1 : 0, true);
            }
        }
    }
}
