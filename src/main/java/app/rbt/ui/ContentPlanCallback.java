/*
 * Fills the plan area of SetCallerTuneFragment from a fetched ring-back tone. Blocked and failed
 * results both become a plan message. On success the tone's subscription plans are added to the
 * PlanViewLayout; if there are none, its individual pricing is applied, and if that is also
 * missing, an empty-plan message is shown. The fragment's contacts, set button and add-more count
 * are then refreshed, its consent listener is told it is ready, and a price event is sent.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vodacom.tz.R;

import java.util.List;

import base.BaseFragment;
import listeners.ConsentListener;
import preview.PlanItem;

public class ContentPlanCallback
        implements AppBaselineContentPlanCallback {
    public final SetCallerTuneFragment fragment;

    public ContentPlanCallback(SetCallerTuneFragment routingHandler) {
        fragment = routingHandler;
    }

    @Override
    public void blocked(String str) {
        SetCallerTuneFragment.setPlanMessage(fragment, str, false);
    }

    @Override
    public void failure(String str) {
        SetCallerTuneFragment.setPlanMessage(fragment, str, false);
    }

    @Override
    public void success(Object obj) {
        RingBackToneDTO item = (RingBackToneDTO) obj;
        // A response that arrives after detach is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        RingBackToneDTO dto = fragment.ringBackTone;
        // Carries the chart and canonical names over from the tone the screen already holds onto
        // the fetched DTO before it is displayed.
        if (dto != null) {
            item.setChartName(dto.getChartName());
            item.setCanonicalName(fragment.ringBackTone.getCanonicalName());
        }
        PlanViewLayout planLayout = fragment.planLayout;
        planLayout.setRingBackToneDTO(item);
        List<PricingSubscriptionDTO> list = item.getPricingSubscriptionDTOS();
        // Subscription plans take priority; individual pricing is used only when this list is null
        // or empty.
        if (list != null && list.size() > 0) {
            for (PricingSubscriptionDTO pricingSubscriptionDTO : list) {
                // A PlanItem is created for every entry, but it is added to the layout only when a
                // secondary amount is present.
                PlanItem planItem =
                        new PlanItem(fragment.context);
                // The price comes from the first song price when song prices exist, otherwise from
                // the entry's own retail price object; a null price or a null secondary amount
                // skips the entry.
                if (pricingSubscriptionDTO.getSong_prices() != null
                        && !pricingSubscriptionDTO
                                .getSong_prices()
                                .isEmpty()) {
                    UserSubscriptionDTO.Song_prices songPrice =
                            pricingSubscriptionDTO
                                    .getSong_prices()
                                    .get(0);
                    if (songPrice.getRetail_price() != null) {
                        if (songPrice.getRetail_price().getAmountSecondary() != null) {
                            planLayout.addPlan(
                                    planItem, pricingSubscriptionDTO);
                        }
                    }
                } else {
                    if (pricingSubscriptionDTO.getRetail_priceObject() != null) {
                        if (pricingSubscriptionDTO
                                .getRetail_priceObject()
                                .getAmountSecondary() != null) {
                            planLayout.addPlan(
                                    planItem, pricingSubscriptionDTO);
                        }
                    }
                }
                // Checks this entry's item when the layout holds exactly one plan after it, so the
                // first qualifying plan starts selected.
                if (planLayout.getPlanCount() == 1) {
                    planItem.setChecked(true);
                }
            }
        } else {
            List<PricingIndividualDTO> list2 = item.getPricingIndividualDTOS();
            if (list2 != null && list2.size() > 0) {
                // Only the first individual price decides whether buying is allowed, while the
                // whole list is passed on as extras.
                boolean isBuyNowAllowed = planLayout.applyIndividualPricing(list2.get(0));
                planLayout.setExtras(list2);
                // When the user already has a tune, the button is not set here and is left to
                // updateSetButtonState below.
                if (!fragment.hasExistingTune) {
                    fragment.setButton.setEnabled(isBuyNowAllowed);
                }
            } else {
                PlanViewLayout planLayout2 = fragment.planLayout;
                planLayout2.showMessage(fragment.getString(R.string.msg_empty_plan));
            }
        }
        // These refreshes run on every successful path, including the empty-plan one.
        fragment.initAlreadySetContacts();
        fragment.updateSetButtonState();
        fragment.updateAddMoreCount();
        ConsentListener<BaseFragment, RingBackToneDTO> consentListener =
                fragment.listener;
        if (consentListener != null) {
            consentListener.onReady(fragment);
        }
        fragment.sendPriceEvent(item, null);
    }
}
