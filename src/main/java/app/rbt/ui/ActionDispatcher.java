/*
 * Routes list callbacks to one of several screens held as an untyped target, casting it to match
 * whichever callback fires. onLoadMore uses the action type to choose between an AddToUdpFragment
 * (type 0) and a RingtoneScreen (any other type). onItemClick always treats the target as a
 * SimpleRecyclerFragment, so the object given to the constructor must suit the callbacks it will
 * receive.
 */
package app.rbt.ui;

import android.view.View;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.rbt.RbtUtils;
import app.ui3.CallbackAdapter;
import app.ui3.RingtoneScreen;
import app.ui3.SimpleRecyclerFragment;
import base.BaseFragment;
import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;

public final class ActionDispatcher
        implements LoadMoreCallback,
        ItemCallback {
    public final Object target;
    public final int actionType;
    @Override
    public void onLoadMore() {
        switch (actionType) {
            case 0: {
                AddToUdpFragment fragment = (AddToUdpFragment) target;
                // Loads the next page while no position is selected (-1) or the asset list is
                // still shorter than the selected position; e.g. selectedPosition 10 with 8 assets
                // loads, 12 assets does not.
                if (fragment.selectedPosition == -1 || fragment.udpAssets.size() < fragment.selectedPosition) {
                    fragment.loadNextPage();
                }
                break;
            }
            default: {
                RingtoneScreen ringtoneScreen = (RingtoneScreen) target;
                // Loads more while the total is unknown (-1) or the item count minus three is
                // still below it; with totalCount 20, 22 items gives 19 < 20 and loads, 23 items
                // gives 20 and stops.
                if (ringtoneScreen.totalCount == -1 || ringtoneScreen.items.size() - 3 < ringtoneScreen.totalCount) {
                    ringtoneScreen.updateFooter();
                    // On success the switch ends here without touching the loading flag; if
                    // loadNextPage throws, the flag is cleared and control falls through to the
                    // second footer refresh.
                    try {
                        ringtoneScreen.loadNextPage();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ringtoneScreen.adapter.isLoadingMore = false;
                    }
                } else {
                    // Nothing is left to load, so the loading flag is cleared before the footer
                    // refresh below.
                    ringtoneScreen.adapter.isLoadingMore = false;
                }
                ringtoneScreen.updateFooter();
                break;
            }
        }
    }

    @Override
    public void onItemClick(
            View view,
            Object item,
            int position,
            androidx.core.util.Pair[] heroList) {
        SimpleRecyclerFragment fragment = (SimpleRecyclerFragment) target;
        RingBackToneDTO dto = (RingBackToneDTO) item;
        // Only taps on the profile-tune row or its set button open the sheet; any other view is
        // ignored.
        if (view.getId() != R.id.rl_root_profile_tune) {
            if (view.getId() != R.id.tv_set_profile_tune) {
                return;
            }
        }
        if (dto != null) {
            ProfileTuneBottomSheet sheet = RbtUtils.createAutoSetSheet("Profile tune card", dto, fragment.autoSet);
            // The sheet reports back through a CallbackAdapter wrapping the same fragment, and it
            // is shown with that fragment's child manager so it is tied to the fragment's
            // lifecycle.
            sheet.listener = new CallbackAdapter(fragment);
            sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
        }
    }

    public ActionDispatcher(BaseFragment fragment, int actionType) {
        super();
        this.actionType = actionType;
        this.target = fragment;
    }
}
