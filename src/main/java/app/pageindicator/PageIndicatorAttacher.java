package app.pageindicator;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;

/**
 * Holds the pager, its adapter, the data set observer and the page change listener
 * that link a {@link PageIndicator} to a {@link ViewPager}.
 */
public class PageIndicatorAttacher implements PageIndicator.PagerAttacher<ViewPager> {

  /**
   * Class fields
   */
  public ViewPager pager;
  /**
   * Read by PageChangeListener on every page selection while idle, so it must be non-null by then.
   */
  public PagerAdapter adapter;
  public DataSetObserver observer;
  public ViewPager.OnPageChangeListener listener;
}
