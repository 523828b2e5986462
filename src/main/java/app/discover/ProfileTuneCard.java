/*
 * Card for profile tunes: bindViews finds profileRecycler inside emptyView, and profileListener
 * answers clicks on a tune's root or set button by opening a ProfileTuneBottomSheet. The sheet
 * reports back through ProfileTuneDialogListener, which reaches this card through
 * ItemListener.card and calls navigateHome.
 */
package app.discover;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import callbacks.ItemCallback;
import app.rbt.RbtUtils;
import app.rbt.ui.ProfileTuneBottomSheet;
import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ProfileTuneCard extends DiscoverCardHolder<List<RingBackToneDTO>> {
    public RecyclerView profileRecycler;
    public List<RingBackToneDTO> tunes;
    public FragmentManager fragmentManager;

    public ProfileTuneCard(Context context, View emptyView, View errorView,
                           View loadingView, FragmentManager fragmentManager) {
        super(context, emptyView, errorView, loadingView);
        this.fragmentManager = fragmentManager;
        this.tunes = new ArrayList<>();
    }

    /**
     * Built as an ItemListener so the dialog listener can get back to the card through its card
     * field.
     */
    public ItemCallback<RingBackToneDTO> profileListener = new ItemListener() {

        @Override
        public void onItemClick(View view, RingBackToneDTO source, int position, Pair<View, String>[] sharedElements) {
            // Clicks on any other view inside the row are ignored.
            if (view.getId() == R.id.rl_root_profile_tune
                    || view.getId() == R.id.tv_set_profile_tune) {
                ProfileTuneBottomSheet dialogFragment = RbtUtils.createAutoSetSheet("Profile tune card",
                        source,
                        false);
                // ProfileTuneDialogListener takes this item listener, not the card, and reads the
                // card from it.
                dialogFragment.listener = new ProfileTuneDialogListener(this);
                dialogFragment.show(fragmentManager, dialogFragment.getTag());
            }
        }
    };

    /**
     * Opens HomeActivity only on success, with a non-null context that is not HomeActivity
     * already; the context must be a BaseActivity.
     */
    public static void navigateHome(ProfileTuneCard card, boolean isSuccess) {
        Context context = card.context;
        if (!(context instanceof HomeActivity) && isSuccess && context != null)
            ((BaseActivity) context).openActivityChecked(HomeActivity.class,
                    null,
                    true,
                    true);
    }

    /** Item click handler that keeps the card it belongs to. */
    public abstract class ItemListener implements ItemCallback<RingBackToneDTO> {
        /**
         * Captures the enclosing card when the listener is created.
         */
        public final ProfileTuneCard card = ProfileTuneCard.this;
    }

    @Override
    public void bindViews() {
        // Without an emptyView the recycler stays null.
        if (emptyView != null) {
            profileRecycler = emptyView.findViewById(R.id.profile_tune_recycler_view);
        }
    }

    @Override
    public void registerReceivers() {

    }
}
