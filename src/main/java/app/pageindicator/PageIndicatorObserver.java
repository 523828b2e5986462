package app.pageindicator;

import android.database.DataSetObserver;

import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;

/**
 * Simple {@link DataSetObserver} implementation that notifies a {@link PageIndicator}
 * when the observed data set changes or is invalidated.
 */
public class PageIndicatorObserver extends DataSetObserver {

  /**
   * Class fields
   */
  public final PageIndicator indicator;

  /**
   * Class constructor
   *
   * @param indicator which page indicator should be notified about data set changes
   */
  public PageIndicatorObserver(PageIndicator indicator) {
    // Not null-checked; onChanged and onInvalidated both dereference it.
    this.indicator = indicator;
  }

  @Override
  public void onChanged() {
    indicator.onDataSetChanged();
  }

  @Override
  public void onInvalidated() {
    // Invalidation is handled the same way as a change, so the indicator refreshes in both cases.
    indicator.onDataSetChanged();
  }
}
