/*
 * Handles the result of a plan lookup for SetCallerTuneFragment2. On success it fills the
 * fragment's plan view from subscription pricing, or from the first individual price when there is
 * no subscription pricing. It then refreshes contacts, the set button and the add-more count, and
 * tells the consent listener that the fragment is ready. Failure and blocked results both go to
 * showPrice with false.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vodacom.tz.R;

import java.util.List;

import preview.PlanItem;

public class PlanFetchCallback2 implements AppBaselineContentPlanCallback {


    public final SetCallerTuneFragment2 fragment;


    public PlanFetchCallback2(SetCallerTuneFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object object) {

        RingBackToneDTO toneDTO = (RingBackToneDTO) object;

        if(!fragment.isAdded()) {

            return;
        }

        // Copies the chart and canonical names from the fragment's own tone onto the fetched tone
        // before the plan view gets it.
        if(fragment.ringBackTone != null) {

            toneDTO.setChartName(fragment.ringBackTone.getChartName());
            toneDTO.setCanonicalName(fragment.ringBackTone.getCanonicalName());
        }

        fragment.planView.setRingBackToneDTO(toneDTO);

        List<PricingSubscriptionDTO> pricingSubscriptionDTOS = toneDTO.getPricingSubscriptionDTOS();
        if(pricingSubscriptionDTOS != null && pricingSubscriptionDTOS.size() > 0) {
            for(PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOS) {

                // An item view is built for each subscription, but one is added only if it has an
                // amount, either in the first song price's retail price or else in the retail
                // price object.
                PlanItem itemView = new PlanItem(fragment.context);
                if(pricingSubscriptionDTO.getSong_prices() != null
                        && !pricingSubscriptionDTO.getSong_prices().isEmpty()){
                    UserSubscriptionDTO.Song_prices song_prices = pricingSubscriptionDTO.getSong_prices().get(0);
                    if(song_prices.getRetail_price()!= null && song_prices.getRetail_price().getAmount()!= null ){
                        fragment.planView.addPlan(itemView, pricingSubscriptionDTO);
                    }
                }else if(pricingSubscriptionDTO.getRetail_priceObject() != null && pricingSubscriptionDTO.getRetail_priceObject().getAmount()!= null) {
                    fragment.planView.addPlan(itemView, pricingSubscriptionDTO);

                }

                // The first plan added starts out checked.
                if(fragment.planView.getPlanCount() == 1) {

                    itemView.setChecked(true);
                }
            }

        }else {

            List<PricingIndividualDTO> pricingIndividualDTOS = toneDTO.getPricingIndividualDTOS();

            if(pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 0) {

                // Only the first individual price is applied, and the whole list is kept as
                // extras; the apply result enables or disables the set button unless the tune is
                // already set.
                boolean result = fragment.planView.applyIndividualPricing(pricingIndividualDTOS.get(0));

                fragment.planView.setExtras(pricingIndividualDTOS);

                if(!fragment.tuneAlreadySet) {

                    fragment.setButton.setEnabled(result);
                }

            }else {

                // With neither kind of pricing, the plan view shows the empty-plan message
                // instead.
                fragment.planView.showMessage(fragment.getString(R.string.msg_empty_plan));
            }
        }

        // These run on every success path, after the plan view is filled.
        fragment.buildAlreadySetContacts();
        fragment.updateSetButton();
        fragment.updateAddMoreCount();

        if(fragment.consentListener != null){
            fragment.consentListener.onReady(fragment);
        }

        // The price-display analytics event is sent last, with no extra data.
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(fragment.callerSource, toneDTO, null);
    }

    @Override
    public void failure(String errorMessage) {
        SetCallerTuneFragment2.showPrice(fragment, errorMessage, false);
    }

    @Override
    public void blocked(String errorMessage) {
        SetCallerTuneFragment2.showPrice(fragment, errorMessage, false);
    }
}
