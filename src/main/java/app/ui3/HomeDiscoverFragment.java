/*
 * Hosts a DiscoverFragment in a container and routes taps on its cards, where each card's viewType
 * decides between opening the ringtone screen through the parent, a see-all activity or a shuffle
 * chart activity. The child is created lazily in the first onResume, given the stack item type
 * read from the arguments, and attached with commitNow. Later pause, resume and visibility changes
 * are passed to it by hand. onAttach requires the hosting context to implement EventListener,
 * which the card listener relies on.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import activity.DiscoverStackAdapter;
import base.BaseFragment;
import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity;
import com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity;
import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;
import model.DiscoverItem;

import java.util.List;

public class HomeDiscoverFragment extends BaseFragment {
    public FrameLayout container;
    // Child fragment shown in the discover container
    public DiscoverFragment trendingFragment;
    public int stackItemType = 2;
    public BaseFragment.EventListener<HomeDiscoverFragment, DiscoverItem> parentCallback;

    public final DiscoverStackAdapter.ItemSelectionListener itemClickListener = new DiscoverStackAdapter.ItemSelectionListener() {
        @Override
        public void onItemSelected(int position, DiscoverItem item) {
            // Null items are ignored, and so are viewTypes other than 2, 3, 5 and 8.
            if (item == null) return;
            switch (item.viewType) {
                case 2:
                case 8: {
                    parentCallback.openScreen(HomeDiscoverFragment.this, RingtoneScreen.class, null);
                }
                break;

                case 3: {
                    // Data that is not a List is dropped without feedback.
                    if (item.data != null && item.data instanceof List) {
                        Bundle bundle = new Bundle();
                        ListItem listItem = new ListItem(null, (List) item.data);
                        bundle.putSerializable("key:data-list-item", listItem);
                        getBaseActivity().openActivityChecked(ProfileTuneSeeAllActivity.class, bundle, false, false);
                    }
                }
                break;

                case 5: {
                    if (item.data != null) {
                        // Only the presence of data is checked, and the activity is started with
                        // no bundle.
                        getBaseActivity().openActivityChecked(DynamicShuffleChartActivity.class, null, false, false);
                    }
                }
                break;
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_trending;
    }

    @Override
    public void findViews(View view) {
        container = view.findViewById(R.id.layout_home_discover_container);
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key keeps the current value, which is 2 unless already changed.
            stackItemType = bundle.getInt("key:discover-stack-item-type", stackItemType);
        }
    }

    @Override
    public String getScreenName() {
        return RingtoneScreen.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // This checks only the raw interface, since generic arguments are not verified at
            // runtime; a context that lacks the interface becomes an
            // IllegalFragmentBindingException.
            parentCallback = (BaseFragment.EventListener<HomeDiscoverFragment, DiscoverItem>) context;
        } catch (ClassCastException e) {
            throw new IllegalFragmentBindingException("Must implement AdapterInternalCallback");
        }
    }

    @Override
    public void setupViews(View view) {
        if (androidx.activity.k_2.g()) {
            // The cast requires a RelativeLayout parent, and the top margin of 100 is in pixels.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(0, 100, 0, 0);
            container.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The child stays null until the first onResume, so an earlier pause has nothing to
        // forward.
        if (trendingFragment != null) {
            trendingFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (trendingFragment != null) {
            trendingFragment.onResume();
        } else if (trendingFragment == null) {
            int stackType = stackItemType;
            trendingFragment = new DiscoverFragment();
            Bundle args = new Bundle();
            args.putInt("key:discover-stack-item-type", stackType);
            trendingFragment.setArguments(args);
            // The listener and flags are set before commitNow, which runs the child's lifecycle
            // synchronously up to this fragment's state.
            trendingFragment.cardListener = itemClickListener;
            DiscoverFragment trendingFragment = this.trendingFragment;
            trendingFragment.compactMode = true;
            trendingFragment.pendingVisibilityUpdate = true;
            androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.layout_home_discover_container, this.trendingFragment, null);
            // Because commitNow is synchronous, the child is attached by the time onResume
            // returns.
            transaction.commitNow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes before the child exists are dropped, and the child then starts with
        // pendingVisibilityUpdate set to true.
        if (trendingFragment != null) {
            trendingFragment.pendingVisibilityUpdate = isVisibleToUser;
            trendingFragment.onVisibilityChanged(isVisibleToUser);
        }
    }
}
