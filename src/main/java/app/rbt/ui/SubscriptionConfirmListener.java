/*
 * Handles the user's answer to the second purchase consent for a ring-back tone plan. Cancel logs
 * the choice and hides the host's progress. Confirm shows progress, logs the choice, stores the
 * utility object on the shared service manager, and then starts purchaseRingback with the held
 * tone, subscription, individual price and extras, reporting to the given callback.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import java.util.Map;

import popups.ProgressDialogs;
import callback.ResponseCallback;
import app.rbt.SdkState;

public class SubscriptionConfirmListener
    implements ProgressDialogs.ProgressListener {
    public final SetTunePlansFragment host;
    public final AppUtilityDTO utility;
    public final PricingIndividualDTO individual;
    public final PricingSubscriptionDTO subscription;
    public final ResponseCallback callback;
    public final RingBackToneDTO ringBackTone;
    /**
     * Pricing extras handed unchanged to purchaseRingback.
     */
    public final Map extras;

    public SubscriptionConfirmListener(
            SetTunePlansFragment host,
            AppUtilityDTO utility,
            RingBackToneDTO ringBackTone,
            PricingSubscriptionDTO pricingSubscriptionDto,
            PricingIndividualDTO pricingIndividualDto,
            Map pricingExtras,
            Map callerTuneReq,
            ResponseCallback callerTuneCallback) {
        this.host = host;
        this.utility = utility;
        this.ringBackTone = ringBackTone;
        this.subscription = pricingSubscriptionDto;
        this.individual = pricingIndividualDto;
        this.extras = pricingExtras;
        this.callback = callerTuneCallback;
    }

    @Override
    public void onCancel() {
        host.sendSecondConsentAnalytics("inline", "cancel");
        host.showProgress(false);
    }

    @Override
    public void onConfirm() {
        host.showProgress(true);
        host.sendSecondConsentAnalytics("inline", "yes");
        // The utility is placed on the shared service manager before the purchase call, and it
        // stays there for later calls too.
        SdkState.getInstance()
                .getServiceManager()
                .appUtility = utility;
        SdkState.getInstance()
                .getServiceManager()
                .purchaseRingback(
                        ringBackTone,
                        subscription,
                        individual,
                        extras,
                        null,
                        callback);
    }
}
