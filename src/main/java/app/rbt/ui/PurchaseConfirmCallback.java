/*
 * Acts on the user's answer to an inline purchase confirmation on ShufflePlansSheet. Cancel logs a
 * cancel consent event and hides progress. Confirm shows progress, logs a yes event, stores the
 * utility result on the service manager, and requests the shuffle-list purchase with the stored
 * pricing, extras, UDP asset and response callback.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;

import java.util.Map;

import app.rbt.SdkState;
import callback.ResponseCallback;
import popups.ProgressDialogs;

public class PurchaseConfirmCallback implements ProgressDialogs.ProgressListener {
    public final ShufflePlansSheet owner;
    public final AppUtilityDTO appUtility;
    public final PricingIndividualDTO pricing;
    public final Map extras;
    public final UdpAssetDTO udpAsset;
    public final ResponseCallback callback;

    /**
     * The subscription DTO and the second map are accepted but not stored.
     */
    public PurchaseConfirmCallback(ShufflePlansSheet sheet, AppUtilityDTO appUtilityDTO,
                                   PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO,
                                   Map map1, Map map2, UdpAssetDTO udpAssetDTO, ResponseCallback responseCallback) {
        super();
        this.owner = sheet;
        this.appUtility = appUtilityDTO;
        this.pricing = pricingIndividualDTO;
        this.extras = map1;
        this.udpAsset = udpAssetDTO;
        this.callback = responseCallback;
    }

    @Override
    public void onCancel() {
        owner.sendConsentEvent("inline", "cancel");
        owner.showProgress(false);
    }

    @Override
    public void onConfirm() {
        owner.showProgress(true);
        owner.sendConsentEvent("inline", "yes");
        // The network-type result is stored before purchaseShuffleList is called.
        SdkState.getInstance().getServiceManager().appUtility = appUtility;
        // The tone is read from the sheet at the moment of confirmation, and the subscription and
        // two other arguments are passed as null.
        SdkState.getInstance().getServiceManager().purchaseShuffleList(owner.ringBackTone, null, pricing, extras, null, udpAsset, callback);
    }
}
