/*
 * Turns a selection in a discover stack into a screen launch chosen by the item's viewType,
 * through the DiscoverFragment's host activity. View types 2, 6, 7 and 8 each open StoreActivity
 * with caller source "Store prebuy". Type 3 opens ProfileTuneSeeAllActivity and type 5 opens
 * DynamicShuffleChartActivity. Any other type, or a null item, does nothing.
 */
package app.ui3;

import android.os.Bundle;

import activity.DiscoverStackAdapter;
import androidx.compose.foundation.layout.b_2;
import com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity;
import com.vallevel.rbtsdkui.activities.ProfileTuneSeeAllActivity;
import com.vallevel.rbtsdkui.activities.StoreActivity;
import com.vallevel.rbtsdkui.model.ListItem;
import model.DiscoverItem;

import java.util.List;

public class StorePrebuyNavigator implements DiscoverStackAdapter.ItemSelectionListener {
    public final DiscoverFragment host;

    public StorePrebuyNavigator(DiscoverFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(int index, DiscoverItem item) {
        if (item == null) return;
        switch (item.viewType) {
            case 2:
            case 7:
                // The caller-source key and the value "Store prebuy" are handed to b_2.bundleOf,
                // and its result goes to the launch.
                Bundle b1 = b_2.bundleOf("key:intent-caller-source", "Store prebuy");
                host.getHostActivity().openActivityChecked(StoreActivity.class, b1, false, false);
                return;
            case 6:
                Bundle b2 = b_2.bundleOf("key:intent-caller-source", "Store prebuy");
                host.getHostActivity().openActivityChecked(StoreActivity.class, b2, false, false);
                return;
            case 8:
                Bundle b3 = b_2.bundleOf("key:intent-caller-source", "Store prebuy");
                host.getHostActivity().openActivityChecked(StoreActivity.class, b3, false, false);
                return;
            case 3:
                Bundle bundle = new Bundle();
                Object payload = item.data;
                // Only a List payload is wrapped, as a ListItem with a null parent; otherwise the
                // activity starts with an empty bundle.
                if (payload != null && (payload instanceof List)) {
                    bundle.putSerializable("key:data-list-item", new ListItem(null, (List) payload));
                }
                host.getHostActivity().openActivityChecked(ProfileTuneSeeAllActivity.class, bundle, false, false);
                return;
            case 5:
                // No arguments are passed: null goes in place of a bundle.
                host.getHostActivity().openActivityChecked(DynamicShuffleChartActivity.class, null, false, false);
                return;
            default:
                return;
        }
    }
}
