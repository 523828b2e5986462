/*
 * Advances the home banner slider every 6000 ms and wraps sliderPosition to 0 when it reaches
 * bannerCount. The pager only moves while the fragment is resumed, but the position still
 * increments, and a fresh runnable is stored in sliderRunnable and reposted.
 */
package app.fragments;

public class PromoSlideRunnable implements Runnable {
    public final HomeFragment fragment;

    public PromoSlideRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.sliderPosition == fragment.bannerCount) {
            fragment.sliderPosition = 0;
        }
        if (fragment.isResumed) {
            fragment.viewPager.setCurrentItem(fragment.sliderPosition, true);
        }
        fragment.sliderPosition++;
        fragment.sliderRunnable = new PromoSlideRunnable(fragment);
        fragment.handler.postDelayed(fragment.sliderRunnable, 6000);
    }
}
