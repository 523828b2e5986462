/*
 * Runs one deferred UI step picked by kind, casting target to the type that kind expects. Kind 0
 * advances a banner carousel, 1, 3 and 4 refresh a whole list, 2 closes a progress dialog and
 * reloads, 5 pauses and detaches a player handler, and any other kind reruns a search.
 * StoreBannerAdapter's banner holder posts kind 0 with a three-second delay over its padded,
 * looped page list.
 */
package activity;

import app.rbt.SdkState;
import app.ui3.ChartItemCallback2;
import app.ui3.DownloadDeleteDialogListener;
import app.ui3.ShuffleFragment;
import app.ui3.RingtoneScreen;

import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                StoreBannerAdapter.BannerViewHolder bannerViewHolder = (StoreBannerAdapter.BannerViewHolder) this.target;
                // Does nothing if the holder's pager or the adapter's banners are not yet set.
                if (bannerViewHolder.viewPager != null && bannerViewHolder.outer.banners != null) {
                    int currentItem = bannerViewHolder.viewPager.getCurrentItem();
                    // Locales whose language contains "ar" step back one page; from page 0 the
                    // target is banners.size().
                    if (bannerViewHolder.localeResolver.getLocale(SdkState.appContext, true, false).getLanguage().contains("ar")) {
                        bannerViewHolder.viewPager.setCurrentItem(currentItem > 0 ? currentItem - 1 : bannerViewHolder.outer.banners.size(), true);
                        return;
                    }
                    // Otherwise steps forward, wrapping to 0 after the last index. With banners
                    // padded to [C,A,B,C,A], page 3 goes to 4, the copy of A, which the pager's
                    // idle handler then swaps for page 1.
                    bannerViewHolder.viewPager.setCurrentItem(currentItem < bannerViewHolder.outer.banners.size() - 1 ? currentItem + 1 : 0, true);
                    return;
                }
                return;
            }
            case 1: {
                ShuffleFragment fragment = (ShuffleFragment) this.target;
                // A whole page may have been appended, so the list is refreshed as a whole.
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                DownloadDeleteDialogListener dismissAction = (DownloadDeleteDialogListener) this.target;
                // Dismisses the dialog before the host reloads its list.
                dismissAction.fragment.progressDialog.dismiss();
                dismissAction.fragment.reloadList();
                return;
            }
            case 3: {
                ChartItemCallback2 chartItemCallback2 = (ChartItemCallback2) this.target;
                chartItemCallback2.fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                RingtoneScreen ringtoneScreen = (RingtoneScreen) this.target;
                ringtoneScreen.adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                j7.a_2 exoPlayerHandler = (j7.a_2) this.target;
                // Only when u is set and T is true is a position stored via Q.e and u paused; that
                // position is 0 unless W is true.
                if (exoPlayerHandler.u != null && exoPlayerHandler.T) {
                    long l = exoPlayerHandler.W ? e7.c_2.a(exoPlayerHandler.n.getCurrentPosition()) : 0L;
                    exoPlayerHandler.Q = exoPlayerHandler.Q.e(l);
                    exoPlayerHandler.u.pause();
                }
                // Readings are taken through the handler's getters before n is cleared, and n is
                // dereferenced even when the branch above was skipped.
                exoPlayerHandler.s = exoPlayerHandler.getVolume();
                exoPlayerHandler.p = exoPlayerHandler.getAdProgress();
                exoPlayerHandler.o = exoPlayerHandler.getContentProgress();
                exoPlayerHandler.n.n(exoPlayerHandler);
                exoPlayerHandler.n = null;
                exoPlayerHandler.m = null;
                return;
            }
        }
        RBTSDKSearchActivity searchActivity = (RBTSDKSearchActivity) this.target;
        int ignored = RBTSDKSearchActivity.DEFAULT_MODE;
        // A posted runnable can fire after the activity has begun closing, so the search is
        // skipped then.
        if (searchActivity.isFinishing() || searchActivity.isDestroyed()) {
            return;
        }
        searchActivity.onSearchTextChanged(searchActivity.searchTerm);
    }

    public DelayedAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
