/*
 * Replays a page selection for AzaanStackCard, then restarts auto-scroll with a new timer if the
 * card is visible and autoPlay is off.
 */
package app.discover;

public final class PageSelectTask implements Runnable {
    public final AzaanStackCard host;
    public final int position;

    public PageSelectTask(AzaanStackCard card, int position) {
        this.host = card;
        this.position = position;
    }

    @Override
    public final void run() {
        // The listener clears item state and releases audio before scrolling resumes.
        this.host.pageChangeListener.onPageSelected(this.position);
        if (this.host.visible && !this.host.autoPlay) {
            this.host.startAutoScroll(true);
        }
    }
}
