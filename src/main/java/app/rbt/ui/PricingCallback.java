/*
 * Lets the subscriber choose an individual pricing plan for a ProfileTunePlansSheet. When the
 * pricing loads, a dialog lists the loaded plans. Picking one marks a pending choice, stores the
 * plan, sends an accepted upgrade event with its subscription id and submits. Cancelling sends a
 * declined event. When loading fails, no dialog is shown, and the first plan of the list given at
 * construction is used instead.
 */
package app.rbt.ui;

import java.util.List;

import app.authflow.PricingListener;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import dialog.DialogHelper;
import popups.PlanPicker;

public class PricingCallback implements PricingListener {

    public final ProfileTunePlansSheet fragment;
    /**
     * Must hold at least one PricingIndividualDTO, because the failure path reads get(0) from it.
     */
    public final List pricingList;

    public PricingCallback(ProfileTunePlansSheet fragment, List pricingList) {
        this.fragment = fragment;
        this.pricingList = pricingList;
    }

    @Override
    public void onPricingLoaded(List<PricingIndividualDTO> pricingList) {
        DialogHelper.showPricingDialog(fragment.getHostActivity(), pricingList,
                new PlanPicker.PlanPickListener() {
                    @Override
                    public void onPicked(PricingIndividualDTO plan) {
                        // The flag and plan are set before submitPlan, so both are in place when
                        // it runs.
                        fragment.hasPendingChoice = true;
                        fragment.pricingIndividual = plan;
                        fragment.sendUpgradeEvent(plan.getCatalogSubscriptionId(), true);
                        fragment.submitPlan();
                    }

                    @Override
                    public void onCancel() {
                        fragment.sendUpgradeEvent(null, false);
                    }
                });
    }

    // uses the first plan of the list given at construction
    @Override
    public void onPricingFailed(List<PricingIndividualDTO> pricingList) {
        // This path does not set pricingIndividual, so the sheet keeps whatever plan it held
        // before.
        fragment.hasPendingChoice = true;
        fragment.sendUpgradeEvent(((PricingIndividualDTO) this.pricingList.get(0)).getCatalogSubscriptionId(), true);
        fragment.submitPlan();
    }

}
