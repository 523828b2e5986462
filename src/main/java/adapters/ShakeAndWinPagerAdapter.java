package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The shake-and-win pages (play, prizes, history), in the order of the screen's list; refresh shows
 * a page the screen has replaced.
 */
public class ShakeAndWinPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public ShakeAndWinPagerAdapter(Context context, FragmentManager manager, List<Fragment> fragments) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Every page is looked up again, so a replaced fragment takes its slot. */
    @Override
    public int getItemPosition(Object object) {
        return fragments.contains(object) ? fragments.indexOf(object) : POSITION_NONE;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
