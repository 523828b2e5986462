/*
 * Carries the fragment, the purchase callback and the pricing extras from startPurchase into the
 * result of groupPricingByType. A SinglePlanPickCallback reads these public fields back to finish
 * the purchase.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import app.authflow.PricingListener;
import callback.ResponseCallback;
import dialog.DialogHelper;

import java.util.List;

/**
 * Continues startPurchase after groupPricingByType when several individual pricings exist. A pricing list
 * opens the picker dialog; a default pricing buys without asking.
 */
public class MultiPlanPickCallback implements PricingListener {
    public final SetTunePlansFragment fragment;
    public final ResponseCallback callback;
    public final List extras;

    public MultiPlanPickCallback(SetTunePlansFragment fragment, ResponseCallback callback, List extras) {
        this.fragment = fragment;
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public void onPricingLoaded(List<PricingIndividualDTO> pricings) {
        DialogHelper.showPricingDialog(fragment.getHostActivity(), pricings, new SinglePlanPickCallback(this));
    }

    @Override
    public void onPricingFailed(List<PricingIndividualDTO> pricings) {
        SetTunePlansFragment setTunePlansFragment = this.fragment;
        setTunePlansFragment.individualSelected = true;
        // The pricings argument is not read here. Analytics takes the catalog id of the first
        // extra, and sendPurchase then picks the pricing itself.
        setTunePlansFragment.sendPlanUpgradeAnalytics(((PricingIndividualDTO) this.extras.get(0)).getCatalogSubscriptionId(), true);
        this.fragment.sendPurchase(this.callback);
    }
}
