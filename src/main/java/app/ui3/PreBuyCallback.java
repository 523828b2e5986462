/*
 * Receives the tone detail fetched for a ringback banner and opens PreBuyActivity with it; failure
 * and blocked results both go to BannerFragment.showFailure with their message.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;

import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;

import java.util.ArrayList;

public class PreBuyCallback implements AppBaselineContentPlanCallback {
    public final BannerFragment owner;

    public PreBuyCallback(BannerFragment bannerFragment) {
        owner = bannerFragment;
    }

    @Override
    public void success(Object result) {
        RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) result;
        // If the fragment is no longer added, the result is dropped and the progress overlay is
        // left as it is.
        if (owner.isAdded()) {
            owner.progressLayout.setClickable(false);
            owner.progressLayout.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            // The one fetched tone becomes both the items and the bulk items of a ListItem built
            // from the banner, so item position 0 points at it; transitions are turned off and the
            // caller source is fixed to the banner pre-buy label.
            ListItem listItem = new ListItem(owner.banner);
            ArrayList<RingBackToneDTO> arrayList = new ArrayList<>();
            arrayList.add(ringBackToneDTO);
            listItem.setItems(arrayList);
            listItem.setBulkItems(arrayList);
            bundle.putSerializable("key:data-list-item", listItem);
            bundle.putInt("key:data-item-position", 0);
            bundle.putBoolean("key:transition-supported", false);
            bundle.putString("key:intent-caller-source", "Banner prebuy");
            owner.getRootActivity().openActivityChecked(PreBuyActivity.class, bundle, false, false);
        }
    }

    @Override
    public void failure(String errorMessage) {
        BannerFragment.showFailure(owner, errorMessage);
    }

    @Override
    public void blocked(String errorMessage) {
        BannerFragment.showFailure(owner, errorMessage);
    }
}
