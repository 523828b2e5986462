package activity;

import android.graphics.Bitmap;
import android.view.View;

import activity.ActivityListAdapter.ShuffleViewHolder;
import app.crypto.BitmapCallback;
import app.rbt.RbtUtils;
import app.rbt.ui.ShufflePlansSheet;
import app.ui3.RingBackToneListFragment;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vodacom.tz.R;

import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import preview.PlanItem;

/**
 * Each callback casts target to the type it expects. A bridge must therefore only be registered
 * for the interface matching its target, or the cast throws ClassCastException.
 */
public final class ListenerBridge implements
        BitmapCallback,
        PlanViewLayout.OnPlanSelectedListener,
        ItemCallback,
        LoadMoreCallback
{
    // This small adapter lets one owner object feed multiple callback interfaces.
    public final Object target;

    public ListenerBridge(Object target) {
        this.target = target;
    }

    @Override
    public void onLoadMore() {
        // Stop paging once the known total is reached, otherwise fetch the next page.
        RingBackToneListFragment owner = (RingBackToneListFragment) target;
        int itemCount = 0;

        // maxItems -1 means no known limit. For example, with maxItems 50 and 50 loaded, paging
        // stops.
        if (owner.maxItems != -1 && owner.ringBackTones.size() + itemCount >= owner.maxItems) {
            owner.adapter.loadingMore = false;
            owner.adapter.notifyDataSetChanged();
        } else {
            // The view is refreshed before fetching. If the fetch throws, the loading row is
            // disabled and the view is refreshed again.
            owner.adapter.notifyDataSetChanged();
            try {
                owner.loadNextPage();
            } catch (Exception e) {
                e.printStackTrace();
                owner.adapter.loadingMore = false;
                owner.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBitmapReady(Bitmap result) {
        // Reuse the same bitmap callback path for both image views.
        ShuffleViewHolder holder = (ShuffleViewHolder) target;
        RbtUtils.setCircularImage(holder.shuffleImage, holder.shuffleDiscImage, result, 0f);
    }

    @Override
    public void onPlanSelected(PlanItem item) {
        // Update purchase UI only when the plan is checked.
        ShufflePlansSheet sheet = (ShufflePlansSheet) target;
        // Unchecked selections change nothing, so the button keeps its previous state.
        if (item.isChecked()) {
            sheet.setButton.setEnabled(true);
            sheet.refreshPlanState();
            sheet.planView.setFooterText(item.getPriceDTO().getDescription());
        }
    }

    @Override
    public void onItemClick(View v, Object data, int position,
                            androidx.core.util.Pair[] additionalSharedElements) {
        // Ignore clicks outside the content rows the container cares about.
        RingBackToneListFragment fragment = (RingBackToneListFragment) target;
        RingBackToneDTO dto = (RingBackToneDTO) data;
        int requestIndex = RingBackToneListFragment.BASE_INDEX;
        // Only taps on the row body or the set-name text open the card.
        if (v.getId() == R.id.name_tune_parent_layout || v.getId() == R.id.tv_set_name_tune) {
            fragment.showNameTuneCard(dto);
        }
    }
}
