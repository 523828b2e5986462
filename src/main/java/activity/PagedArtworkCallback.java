/*
 * Serves two roles depending on what target holds: as a bitmap callback it needs a shuffle row
 * holder and draws artwork into its circular images, and as a load-more callback it needs a
 * SearchSeeAllFragment and asks it for another page.
 */
package activity;

import android.graphics.Bitmap;

import app.crypto.BitmapCallback;
import app.listeners.LoadMoreCallback;
import app.rbt.RbtUtils;
import app.ui3.SearchSeeAllFragment;

public final class PagedArtworkCallback implements BitmapCallback, LoadMoreCallback {
    public final Object target;

    public PagedArtworkCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        ShuffleAdapter.ShuffleHolder target = (ShuffleAdapter.ShuffleHolder) this.target;
        RbtUtils.setCircularImage(target.previewImage, target.discImage, bitmap, 0.0F);
    }

    @Override
    public void onLoadMore() {
        SearchSeeAllFragment target = (SearchSeeAllFragment) this.target;

        // A totalCount of -1 means the total is unknown, so loading goes ahead.
        if (target.totalCount == -1 || target.items.size() < target.totalCount) {
            if (target.items.size() % target.spanCount != 0) {
                target.columnCount = target.spanCount + 1;

            }

            target.loadMore();
        }
    }
}
