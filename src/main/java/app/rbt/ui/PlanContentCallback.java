/*
 * Receives the details of one ring-back tone and fills the profile plans sheet with its pricing.
 * Blocked and failed results both show the message in the plan view through the sheet's own
 * helper. On success the plan view is reset, and then either subscription plans, a single
 * individual price or an empty-plan message fill it. The set button and listener are updated next,
 * and finally the tone list is rebuilt from this one tone so the same voice and language
 * preselection as the chart flow can run.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.crypto.RingBackToneUtils;
import preview.PlanItem;

public class PlanContentCallback implements AppBaselineContentPlanCallback {
    public final ProfileTunePlansSheet fragment;

    public PlanContentCallback(ProfileTunePlansSheet profileTunePlansSheet) {
        this.fragment = profileTunePlansSheet;
    }

    @Override
    public void blocked(String str) {
        // Blocked and failure results are shown the same way, both with the flag false.
        ProfileTunePlansSheet.showPlanMessage(this.fragment, str, false);
    }

    @Override
    public void failure(String str) {
        ProfileTunePlansSheet.showPlanMessage(this.fragment, str, false);
    }

    @Override
    public void success(Object obj) {
        RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) obj;
        // A result that arrives after the sheet is detached is dropped without touching its views.
        if (this.fragment.isAdded()) {
            PlanViewLayout planViewLayout = this.fragment.planView;
            // Clears all old options and selection state before binding the new tone, so plans
            // from a previous tone cannot stay selected.
            planViewLayout.planOptions.removeAllViews();
            planViewLayout.selectedPlan = null;
            planViewLayout.ringBackToneDTO = null;
            planViewLayout.chartItemDTO = null;
            planViewLayout.extras = null;
            planViewLayout.pricingIndividualDTO = null;
            this.fragment.planView.setRingBackToneDTO(ringBackToneDTO);
            this.fragment.selectedTune = ringBackToneDTO;
            boolean z = false;
            List<PricingSubscriptionDTO> pricingSubscriptionDTOS = ringBackToneDTO.getPricingSubscriptionDTOS();
            int languageIndex = 0;
            // Subscription plans take priority, and individual pricing is read only when there are
            // no subscriptions.
            if (pricingSubscriptionDTOS == null || pricingSubscriptionDTOS.size() <= 0) {
                List<PricingIndividualDTO> pricingIndividualDTOS = ringBackToneDTO.getPricingIndividualDTOS();
                if (pricingIndividualDTOS == null || pricingIndividualDTOS.size() <= 0) {
                    // With neither kind of pricing, the plan view shows the empty-plan text and
                    // the button is disabled.
                    this.fragment.planView.showMessage(this.fragment.getString(R.string.msg_empty_plan));
                    this.fragment.setButton.setEnabled(false);
                } else {
                    // Only the first individual price is applied, and its result becomes the
                    // button state; all entries are still passed on as extras.
                    z = this.fragment.planView.applyIndividualPricing(pricingIndividualDTOS.get(0));
                    this.fragment.planView.setExtras(pricingIndividualDTOS);
                    // For an already active tone the button is not touched here; updateSetButton
                    // decides below.
                    if (!app.rbt.SdkState.getInstance().getServiceManager().isActiveTone(this.fragment.selectedTune.getId())) {
                        this.fragment.setButton.setEnabled(z);
                    }
                }
            } else {
                for (PricingSubscriptionDTO pricingSubscriptionDTO : pricingSubscriptionDTOS) {
                    PlanItem planRadioButton = new PlanItem(this.fragment.context);
                    // A subscription without a retail amount is skipped, so it never appears as an
                    // option.
                    if (!(pricingSubscriptionDTO == null || pricingSubscriptionDTO.getRetail_priceObject() == null || pricingSubscriptionDTO.getRetail_priceObject().getAmount() == null)) {
                        this.fragment.planView.addPlan(planRadioButton, pricingSubscriptionDTO);
                    }
                    // Once the layout holds exactly one plan, the radio created in this pass is
                    // checked, pre-selecting the first usable plan.
                    if (this.fragment.planView.getPlanCount() == 1) {
                        planRadioButton.setChecked(true);
                    }
                }
            }
            // Button state and the listener are updated only after the plan view is fully
            // populated.
            ProfileTunePlansSheet.updateSetButton(this.fragment);
            ProfileTunePlansSheet.notifyListener(this.fragment);
            // The tune list is rebuilt to hold just this tone, so the size check is always true
            // here.
            this.fragment.tunes = new ArrayList<>();
            this.fragment.tunes.add(ringBackToneDTO);
            if (this.fragment.tunes.size() > 0) {
                ProfileTunePlansSheet profileTunePlansSheet = this.fragment;
                // With one tone there is one artist group, so voiceIndex ends at 0 when the tone
                // is active.
                profileTunePlansSheet.tunesByVoice = profileTunePlansSheet.helper.groupByPrimaryArtist(profileTunePlansSheet.tunes);
                ProfileTunePlansSheet profileTunePlansSheet2 = this.fragment;
                RingBackToneUtils ringBackToneUtils = profileTunePlansSheet2.helper;
                HashMap hashMap = profileTunePlansSheet2.tunesByVoice;
                Objects.requireNonNull(ringBackToneUtils);
                profileTunePlansSheet2.voiceNames = new ArrayList<>(hashMap.keySet());
                // Locate the first active tone's artist group and its position within that group.
                for (RingBackToneDTO ringBackToneDTO2 : this.fragment.tunes) {
                    if (!app.rbt.SdkState.getInstance().getServiceManager().isActiveTone(ringBackToneDTO2.getId())) {
                        continue;
                    }
                    Iterator<String> iterator = this.fragment.voiceNames.iterator();
                    int voiceIndex = 0;
                    while (iterator.hasNext() && !iterator.next().equals(ringBackToneDTO2.getPrimaryArtistName())) {
                        voiceIndex++;
                    }
                    String voiceName = this.fragment.voiceNames.get(voiceIndex);
                    ProfileTunePlansSheet profileTunePlansSheet3 = this.fragment;
                    List<RingBackToneDTO> list = profileTunePlansSheet3.helper.findTonesByArtist(profileTunePlansSheet3.tunesByVoice, voiceName);
                    if (list != null) {
                        for (RingBackToneDTO ringBackToneDTO3 : list) {
                            if (this.fragment.isTuneSet(ringBackToneDTO3.getId())) {
                                break;
                            }
                            // languageIndex is the tone's position in its artist group before the
                            // first one isTuneSet accepts, which is 0 or 1 for a single-tone
                            // group.
                            languageIndex++;
                        }
                        ProfileTunePlansSheet profileTunePlansSheet4 = this.fragment;
                        profileTunePlansSheet4.voiceIndex = voiceIndex;
                        profileTunePlansSheet4.languageIndex = languageIndex;
                    }
                    break;
                }
                // The tabs are refreshed even when the tone is not active, in which case the
                // indices are left unchanged.
                ProfileTunePlansSheet.refreshTunes(this.fragment);
                return;
            }
        }
    }
}
