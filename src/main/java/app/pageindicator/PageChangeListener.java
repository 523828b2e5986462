package app.pageindicator;

import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;

/**
 * Page change listener that listens to page changing in {@link ViewPager}
 * and updates page indicator component with current position in {@link ViewPager},
 * scrolling offset and dot count.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

  /**
   * Class fields
   */
  public boolean scrolling;
  public final PageIndicator indicator;
  public final PageIndicatorAttacher binder;
  public final ViewPager pager;

  /**
   * Class constructor
   *
   * @param binder    instance holding a reference to the pager's adapter
   * @param indicator indicator that needs to get updated
   * @param pager     {@link ViewPager} that listens to page changes
   */
  public PageChangeListener(PageIndicatorAttacher binder, PageIndicator indicator, ViewPager pager) {
    this.binder = binder;
    this.indicator = indicator;
    this.pager = pager;
    // Starts true so that a page selection before any scroll-state callback still refreshes the
    // indicator.
    this.scrolling = true;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Clamps the offset into 0..1 before passing it on; for example 1.3 becomes 1 and -0.2 becomes
    // 0.
    if (positionOffset < 0.f) {
      positionOffset = 0.f;
    } else if (positionOffset > 1.f) {
      positionOffset = 1.f;
    }

    indicator.onPageScrolled(position, positionOffset);
  }

  /** Remembers whether the given scroll state is idle. */
  @Override
  public void onPageScrollStateChanged(int state) {
    //update scroll state
    scrolling = state == ViewPager.SCROLL_STATE_IDLE;
  }

  /** Refreshes dot count and current position while the pager is idle. */
  @Override
  public void onPageSelected(int position) {
    // scrolling is true for the idle state, so selections reported during a drag or settle are
    // skipped.
    if (scrolling) {
      // Throws NullPointerException if binder.adapter has not been set.
      indicator.setDotCount(binder.adapter.getCount());
      indicator.setCurrentPosition(pager.getCurrentItem());
    }
  }
}
