package activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui3.BannerFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;

import java.util.List;

/**
 * Pages over the banners list exactly as given. The list is held by reference, so looping copies
 * added by the caller count as pages.
 */
public class BannerPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
  
  public List<BannerDTO> banners;
  public String source;
  
  public BannerPagerAdapter(String source, FragmentManager fragmentManager, List banners) {
    super(fragmentManager, 1);
    this.source = source;
    this.banners = banners;
  }
  
  @Override
  public int getCount() {
    return banners.size();
  }
  
  /**
   * A list row is bound before it is back in its list, when the fragment manager can't find the
   * pager in the window yet: the pages are committed by the pager's next pass once it is there.
   */
  @Override
  public void finishUpdate(ViewGroup container) {
    View window = container.getRootView();
    if (window.getParent() != null && window.findViewById(container.getId()) != null) {
      super.finishUpdate(container);
    }
  }
  
  /**
   * Each call builds a new BannerFragment that carries the source and the banner at this position.
   */
  @Override
  public Fragment getItem(int position) {
    String source = this.source;
    BannerDTO banner = banners.get(position);
    return buildFragment(source, banner);
  }
  
  private Fragment buildFragment(String source, BannerDTO banner) {
    Fragment fragment = new BannerFragment();
    
    Bundle arguments = new Bundle();
    arguments.putString("key:intent-caller-source", source);
    arguments.putSerializable("Tab", banner);
    
    fragment.setArguments(arguments);
    
    return fragment;
  }
}
