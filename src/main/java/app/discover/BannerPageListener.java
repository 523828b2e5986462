/*
 * Keeps the banner carousel looping and moving. A drag cancels the pending advance. When the pager
 * comes to rest on the first or last page it jumps, without animation, to the matching inner page;
 * on any other page it loads that banner's image at half the screen width. For example, with 5
 * entries, resting on 0 jumps to 3 and resting on 4 jumps to 1.
 */
package app.discover;

import androidx.viewpager.widget.ViewPager;

import app.crypto.ViewUtils;
import app.rbt.RbtUtils;

import com.vodacom.tz.R;

public class BannerPageListener implements ViewPager.OnPageChangeListener {

    public final BannerCard host;

    public BannerPageListener(BannerCard host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each selection re-arms the 3000 ms advance, so timing counts from the latest page
        // change.
        this.host.scheduleNext();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 1) {
            this.host.cancelScheduled();
        } else if (state == 0) {
            int pos = this.host.viewPager.getCurrentItem();
            int count = this.host.banners.size();

            // Wrap around at the padding pages on either end
            if (pos == 0) {
                this.host.viewPager.setCurrentItem(count - 2, false);
            } else if (pos == count - 1) {
                this.host.viewPager.setCurrentItem(1, false);
            } else {
                RbtUtils.loadImage(
                        this.host.imageView,
                        this.host.banners.get(pos).getImageURL(),
                        R.drawable.default_album_art,
                        R.drawable.default_album_art,
                        (int) (ViewUtils.getScreenWidth(this.host.context) / 2.0f),
                        true,
                        false,
                        true,
                        false
                );

            }
            // The advance is re-armed after every idle state, including after a jump.
            this.host.scheduleNext();

        }
    }
}
