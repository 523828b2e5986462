/*
 * Handles a click for one of two fragment kinds chosen by type: 0 means owner is a BannerFragment,
 * and any other value means it is an ActivityHistoryFragment, so the two constructor arguments
 * must agree. Banner clicks branch on the banner's mode, and history clicks ask the HomeActivity
 * to show RingtoneScreen.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;

import app.rbt.SdkState;
import base.BaseFragment;

public final class ContentClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public ContentClickListener(BaseFragment baseFragment, int type) {
        this.type = type;
        owner = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                BannerFragment bannerFragment = (BannerFragment) this.owner;
                // Chart banners open StoreContentActivity with the banner wrapped as a ListItem
                // plus the caller source; a banner whose mode is neither chart nor ringback does
                // nothing.
                if (bannerFragment.banner.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                    Bundle bundle = new Bundle();
                    ListItem listItem = new ListItem(bannerFragment.banner);
                    bundle.putSerializable("key:data-item", listItem);
                    bundle.putString("key:intent-caller-source", bannerFragment.callerSource);
                    bannerFragment.getRootActivity().openActivityChecked(StoreContentActivity.class, bundle, false, false);
                    return;
                } else if (bannerFragment.banner.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                    // Ringback banners first show the progress overlay, made clickable so it takes
                    // touches, and then fetch the tone detail; PreBuyCallback hides the overlay
                    // and opens the pre-buy screen.
                    bannerFragment.progressLayout.setClickable(true);
                    bannerFragment.progressLayout.setVisibility(View.VISIBLE);
                    SdkState.getInstance().getServiceManager().getRingBackToneDetail(bannerFragment.banner.getID(), null, false, new PreBuyCallback(bannerFragment));
                    return;
                } else {
                    return;
                }
            default:
                ActivityHistoryFragment activityHistoryFragment = (ActivityHistoryFragment) this.owner;
                ((HomeActivity) activityHistoryFragment.getRootActivity()).onEvent(activityHistoryFragment, RingtoneScreen.class, null);
                return;
        }
    }
}
