/*
 * Fills the SetTunePlansFragment plan layout from a fetched tune. blocked and failure differ only
 * in the flag given to update. success copies the selected tune's names and sets the tune on the
 * layout. It then adds subscription plans, or applies the first individual price, or shows an
 * empty-plan message. It then rebuilds the already-set contacts and refreshes the button and chip.
 * Last, it signals the listener as ready and sends a price display event.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vodacom.tz.R;

import java.util.List;

import preview.PlanItem;

public class RingbackPlanCallback implements AppBaselineContentPlanCallback {

    public final SetTunePlansFragment owner;

    public RingbackPlanCallback(SetTunePlansFragment owner) {
        this.owner = owner;
    }

    @Override
    public void blocked(String msg) {
        // Blocked and failure differ only in the last flag passed to update.
        SetTunePlansFragment.update(owner, msg, false);
    }

    @Override
    public void failure(String msg) {
        SetTunePlansFragment.update(owner, msg, true);
    }

    @Override
    public void success(Object data) {
        RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) data;

        if (owner.isAdded()) {
            if (owner.selectedRingBackTone != null) {
                ringBackToneDTO.setChartName(owner.selectedRingBackTone.getChartName());
                ringBackToneDTO.setCanonicalName(owner.selectedRingBackTone.getCanonicalName());
            }

            // The layout is not cleared here, so new options are added to whatever it already
            // holds.
            owner.planLayout.setRingBackToneDTO(ringBackToneDTO);

            List<PricingSubscriptionDTO> pricingSubscriptionDTOS =
                    ringBackToneDTO.getPricingSubscriptionDTOS();
            if (pricingSubscriptionDTOS != null && pricingSubscriptionDTOS.size() > 0) {
                // Entries are used without a null check, so a null subscription in the list throws
                // NullPointerException.
                for (PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOS) {
                    PlanItem planOption = new PlanItem(owner.context);
                    // A subscription without a retail amount is not added to the layout, though a
                    // PlanItem is still created for it.
                    if (pricingSubscriptionDTO.getRetail_priceObject() != null
                            && pricingSubscriptionDTO.getRetail_priceObject().getAmount() != null) {
                        owner.planLayout.addPlan(planOption, pricingSubscriptionDTO);
                    }
                    // Only the item that makes the count reach one is checked. With amounts null,
                    // 3 and 4, the second item is checked, and the first is never added.
                    if (owner.planLayout.getPlanCount() == 1) {
                        planOption.setChecked(true);
                    }
                }
            } else {
                List<PricingIndividualDTO> individualPrices =
                        ringBackToneDTO.getPricingIndividualDTOS();
                if (individualPrices != null && individualPrices.size() > 0) {
                    boolean alreadySubscribed =
                            owner.planLayout.applyIndividualPricing(individualPrices.get(0));
                    owner.planLayout.setExtras(individualPrices);
                    // When the tune is already set, the button keeps its current state, whatever
                    // the pricing returns.
                    if (!owner.tuneAlreadySet) {
                        owner.setButton.setEnabled(alreadySubscribed);
                    }
                } else {
                    // Unlike the pricing path, the empty case leaves the set button's enabled
                    // state unchanged.
                    owner.planLayout.showMessage(owner.getString(R.string.msg_empty_plan));
                }
            }

            // The contacts are rebuilt before the button and chip are refreshed, so both updates
            // see the current list.
            owner.buildAlreadySetContacts();
            owner.updateSetButton();
            owner.updateAddMoreChip();

            // The listener is optional. When present it is told the screen is ready only after all
            // the updates above.
            if (owner.listener != null) {
                owner.listener.onReady(owner);
            }

            AnalyticsCloud.getInstance().sendPriceDisplayEvent(owner.callerSource, ringBackToneDTO, null);
        }
    }

}
