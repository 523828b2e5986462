/*
 * Captures at construction everything a ringback purchase needs, so a later confirm can issue it
 * with exactly that tone, subscription, pricing and extras. Cancel only records the consent answer
 * and hides progress. Both handlers return silently once the fragment is no longer added. An
 * answer arriving after the screen is gone therefore sends no consent event and starts no
 * purchase.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.Map;

import app.rbt.SdkState;
import callback.ResponseCallback;
import popups.ProgressDialogs;

/**
 * Handles the subscriber's answer to the inline purchase confirmation.
 */
public class ConfirmPurchaseCallback implements ProgressDialogs.ProgressListener {

    public final SetCallerTuneFragment2 fragment;
    public final AppUtilityDTO appUtility;
    public final RingBackToneDTO ringBackTone;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individualPricing;
    public final Map extras;
    public final ResponseCallback callback;

    public ConfirmPurchaseCallback(SetCallerTuneFragment2 fragment,
                            AppUtilityDTO appUtility,
                            RingBackToneDTO ringBackTone,
                            PricingSubscriptionDTO subscription,
                            PricingIndividualDTO individualPricing,
                            Map extras,
                            Map options,
                            ResponseCallback callback) {

        this.fragment = fragment;
        this.appUtility = appUtility;
        this.ringBackTone = ringBackTone;
        this.subscription = subscription;
        this.individualPricing = individualPricing;
        this.extras = extras;
        this.callback = callback;

    }

    @Override
    public void onCancel() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.sendConsentEvent("inline", "cancel");

        fragment.showProgress(false);
    }

    @Override
    public void onConfirm() {
        if (!fragment.isAdded()) {
            return;
        }

        // Progress is shown before the consent event and the request. Nothing in this method hides
        // it again.
        fragment.showProgress(true);

        fragment.sendConsentEvent("inline", "yes");


        // appUtility is a field on the shared service manager, written just before the purchase
        // call so purchaseRingback runs with this confirmation's value. If two confirmations run,
        // the later write wins.
        SdkState.getInstance().getServiceManager().appUtility = appUtility;
        // The fifth argument is always null. The outcome goes only to the callback given at
        // construction.
        SdkState.getInstance().getServiceManager().purchaseRingback(ringBackTone, subscription, individualPricing, extras, null, callback);
    }
}
