/*
 * Bridges a pricing lookup to the purchase flow of SetCallerTuneFragment. When prices load, it
 * shows a picker dialog whose answer goes to PlanSelectionCallback. When the lookup fails, it
 * still purchases with the fragment's current price. The stored callback is passed on either way.
 */
package app.rbt.ui;

import app.authflow.PricingListener;
import callback.ResponseCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import dialog.DialogHelper;

import java.util.List;

public class PlanListCallback implements PricingListener {

    public final SetCallerTuneFragment fragment;
    public final ResponseCallback<DrasaTraResponseDTO> callback;

    public PlanListCallback(SetCallerTuneFragment fragment,
                            ResponseCallback<DrasaTraResponseDTO> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onPricingLoaded(List<PricingIndividualDTO> listOfPlans) {
        DialogHelper.showPricingDialog(
                fragment.getRootActivity(),
                listOfPlans,
                new PlanSelectionCallback(this)
        );
    }

    @Override
    public void onPricingFailed(List<PricingIndividualDTO> planDtos) {
        // Setting planChanged before submitPurchase flags this purchase as a plan change even
        // though the user picked nothing.
        fragment.planChanged = true;
        fragment.submitPurchase(callback);
    }
}
