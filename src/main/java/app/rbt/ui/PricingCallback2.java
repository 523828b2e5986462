/*
 * Passes a PlanPicker's price result to the ProfileTunePlansSheet host. A loaded price is stored
 * as a pending choice, logged as a successful upgrade and submitted, and a failure is logged
 * without a subscription id.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import popups.PlanPicker;

public class PricingCallback2 implements PlanPicker.PlanPickListener {

	public final ProfileTunePlansSheet host;

	public PricingCallback2(ProfileTunePlansSheet host) {
		this.host = host;
	}

	@Override
	public void onPriceLoaded(PricingIndividualDTO pricing) {
		// The pending flag and pricing are set before submitPlan runs, so the submit step sees the
		// chosen price.
		host.hasPendingChoice = true;
		host.pricingIndividual = pricing;
		host.sendUpgradeEvent(pricing.getCatalogSubscriptionId(), true);
		host.submitPlan();
	}

	@Override
	public void onPriceFailed() {
		host.sendUpgradeEvent(null, false);
	}
}
