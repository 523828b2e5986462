/*
 * Pager adapter that serves fragments and their tab titles from two parallel lists filled by
 * addFragment, which keeps them the same length by appending to both. The page count follows the
 * fragment list, and pages destroyed at or past that count are also removed from their fragment
 * manager.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class TabFragmentAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

    public List<String> titles = new ArrayList<>();
    public List<T> fragments = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm, 0);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // Fragments beyond the current page count are removed from their manager
        if (position >= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            if (manager != null) {
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                // commitAllowingStateLoss lets the removal go through even after the host has
                // saved its state.
                trans.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed like fragments, so a position without a title throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public T getFragment(int position) {
        return fragments.get(position);
    }

    public void addFragment(String title, T fragment) {
        titles.add(title);
        fragments.add(fragment);
    }
}
