/*
 * Takes the answer from the plan picker opened by MultiPlanPickCallback and acts on the fragment
 * it holds. A chosen plan becomes the fragment's individual pricing, is logged as an upgrade and
 * purchased with the stored callback. A cancel only logs a non-upgrade.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import popups.PlanPicker;

public class SinglePlanPickCallback implements PlanPicker.PlanPickListener {
    public final MultiPlanPickCallback multiCallback;

    public SinglePlanPickCallback(MultiPlanPickCallback multiCallback) {
        this.multiCallback = multiCallback;
    }

    @Override
    public void onPlanSelected(PricingIndividualDTO pricingDTO) {
        SetTunePlansFragment fragment = multiCallback.fragment;
        fragment.individualSelected = true;
        fragment.pricingIndividual = pricingDTO;
        fragment.sendPlanUpgradeAnalytics(pricingDTO.getCatalogSubscriptionId(), true);
        multiCallback.fragment.sendPurchase(multiCallback.callback);
    }

    @Override
    public void onCancel() {
        multiCallback.fragment.sendPlanUpgradeAnalytics(null, SetTunePlansFragment.DEFAULT_FLAG != 0);
    }
}
