/*
 * Handles the user's answer in the pricing dialog opened by PlanListCallback, acting on that
 * callback's fragment and purchase callback.
 */
package app.rbt.ui;

import popups.PlanPicker;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

public class PlanSelectionCallback implements PlanPicker.PlanPickListener {

    public final PlanListCallback planListCallback;

    public PlanSelectionCallback(PlanListCallback planListCallback) {
        this.planListCallback = planListCallback;
    }
    @Override
    public void onPlanSelected(PricingIndividualDTO pricingIndividualDTO) {
        planListCallback.fragment.planChanged = true;
        // The picked price is stored before the event and the purchase, so sendUpgradeEvent
        // reports it and submitPurchase keeps it instead of reading the layout's price.
        planListCallback.fragment.pricingIndividual = pricingIndividualDTO;
        SetCallerTuneFragment.sendUpgradeEvent(planListCallback.fragment, pricingIndividualDTO.getCatalogSubscriptionId(), true);
        planListCallback.fragment.submitPurchase(planListCallback.callback);
    }

    @Override
    public void onDismissed() {
        // A dismissal reports an upgrade event with no id and updated false, and no purchase
        // follows.
        SetCallerTuneFragment.sendUpgradeEvent(planListCallback.fragment, null, false);
    }
}
