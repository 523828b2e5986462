/*
 * Fills the ProfileTunePlansSheet plan view from a fetched tune. blocked and failure both show the
 * message with the same false flag. success first copies the selected tune's names onto the
 * fetched tune and clears the layout. It then tries subscription plans first, falls back to
 * individual pricing, and otherwise shows an empty-plan message. Every path then refreshes the set
 * button, notifies the sheet's listener and sends a price display event.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vodacom.tz.R;

import java.util.List;

import app.rbt.SdkState;
import preview.PlanItem;

/**
 *  Callback for fetching the plans of a tune
 */
public class PlanFetchCallback implements AppBaselineContentPlanCallback {

    public final ProfileTunePlansSheet fragment;

    public PlanFetchCallback(ProfileTunePlansSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void blocked(String msg) {
        ProfileTunePlansSheet.showPlanMessage(fragment, msg, false);
    }

    @Override
    public void failure(String msg) {
        ProfileTunePlansSheet.showPlanMessage(fragment, msg, false);
    }

    @Override
    public void success(Object data) {
        RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) data;

        // A detached sheet gets no layout change and no analytics event.
        if (fragment.isAdded()) {

            // The fetched tune takes its chart and canonical names from the tune the sheet is
            // showing, when one is set.
            if (fragment.selectedTune != null) {
                ringBackToneDTO.setChartName(fragment.selectedTune.getChartName());
                ringBackToneDTO.setCanonicalName(fragment.selectedTune.getCanonicalName());
            }

            // reset the plan view before filling it again
            PlanViewLayout layout = fragment.planView;
            // Every field is reset, so a repeated fetch does not add options on top of the earlier
            // ones or keep a previous selection.
            layout.planOptions.removeAllViews();
            layout.selectedPlan = null;
            layout.ringBackToneDTO = null;
            layout.chartItemDTO = null;
            layout.extras = null;
            layout.pricingIndividualDTO = null;

            fragment.planView.setRingBackToneDTO(ringBackToneDTO);

            List<PricingSubscriptionDTO> pricingSubscriptionDTOS =
                    ringBackToneDTO.getPricingSubscriptionDTOS();
            if (pricingSubscriptionDTOS != null && pricingSubscriptionDTOS.size() > 0) {
                for (PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOS) {
                    PlanItem planOption = new PlanItem(fragment.context);

                    // Null entries and subscriptions without an amount are not added, though a
                    // PlanItem is still created for them.
                    if (pricingSubscriptionDTO != null
                            && pricingSubscriptionDTO.getRetail_priceObject() != null
                            && pricingSubscriptionDTO.getRetail_priceObject().getAmount() != null) {
                        fragment.planView.addPlan(planOption, pricingSubscriptionDTO);
                    }

                    // The check is made after each entry, so only the item that makes the count
                    // reach one gets checked. With amounts null, 5 and 7, the first item is
                    // skipped at count 0, the second brings the count to 1 and is checked, and the
                    // third brings it to 2.
                    if (fragment.planView.getPlanCount() == 1) {
                        planOption.setChecked(true);
                    }
                }
            } else {
                List<PricingIndividualDTO> individualPrices = ringBackToneDTO.getPricingIndividualDTOS();
                if (individualPrices != null && individualPrices.size() > 0) {
                    // The first individual price is applied, and its result is used as the enabled
                    // state of the set button.
                    boolean alreadySubscribed = fragment.planView.applyIndividualPricing(individualPrices.get(0));
                    fragment.planView.setExtras(individualPrices);
                    // selectedTune must be non-null on this path because its id is read without a
                    // check. A tune that is already downloaded leaves the button as it was.
                    if (!SdkState.getInstance().getServiceManager().isDownloaded(fragment.selectedTune.getId())) {
                        fragment.setButton.setEnabled(alreadySubscribed);
                    }
                } else {
                    // No subscription and no individual price gives the empty-plan message, and
                    // the button is disabled.
                    fragment.planView.showMessage(fragment.getString(R.string.msg_empty_plan));
                    fragment.setButton.setEnabled(false);
                }
            }

            // These run on every success path, after the button state above is set.
            ProfileTunePlansSheet.updateSetButton(fragment);
            ProfileTunePlansSheet.notifyListener(fragment);

            AnalyticsCloud.getInstance().sendPriceDisplayEvent(fragment.callerSource, ringBackToneDTO, null);
        }
    }

}
