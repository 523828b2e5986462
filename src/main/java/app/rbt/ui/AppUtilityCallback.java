/*
 * Handles the reply to a utility request made while a caller tune is being set. It stores the
 * returned utility data on the shared service manager, records the network type on the sheet and
 * picks a confirmation mode from that type. From that mode, the auth-flow flag and whether the
 * plan changed, it either buys the tune at once or first shows a message dialog. The dialog's
 * confirm path in InlineConfirmCallback makes the same purchase with the fields kept here.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.ConfirmationType;

import java.util.Map;

import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import callback.ResponseCallback;
import dialog.DialogHelper;

public class AppUtilityCallback implements ResponseCallback {
    public final SetCallerTuneFragment sheet;
    public final RingBackToneDTO tune;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO pricing;
    public final Map params;
    public final ResponseCallback callback;

    @Override
    public void failure(String message) {
        // The sheet may have been detached while the request ran, and touching its views then
        // would fail, so the reply is dropped.
        if (!sheet.isAdded()) {
            return;
        }

        SetCallerTuneFragment.showError(sheet, message);
    }

    @Override
    public void success(Object object) {
        // The cast runs before the attachment check, so a reply of another type throws even when
        // the sheet is gone.
        AppUtilityDTO response = (AppUtilityDTO) object;
        if (!sheet.isAdded()) {
            return;
        }

        SdkState.getInstance().getServiceManager().appUtility = response;
        androidx.activity.k_2.getFeatureConfig();
        sheet.consentCode = response.getNetworkType();
        // The match ignores case, so "OPT_NETWORK" also selects the opt confirmation type, and any
        // other network type selects the non-opt type.
        APIRequestParameters.ConfirmationType confirmation = sheet.consentCode.equalsIgnoreCase("opt_network") ?
                SdkState.getInstance().getServiceManager().getConfirmationOptType() :
                SdkState.getInstance().getServiceManager().getConfirmationNonOptType();

        boolean planChanged = sheet.planChanged;
        boolean isAuthFlow = SdkBootstrap.isAuthFlowEnabled();
        // Consent is asked by default, so an ordinal other than 1, 2 or 3, for example 0, always
        // shows the dialog.
        boolean requiresConsent = true;

        // 1: skip consent for an unchanged plan in the auth flow; 2: ask only outside the auth flow; 3: never ask
        int confirmValue = confirmation.ordinal();
        if (confirmValue != 1) {
            if (confirmValue == 2) {
                // For example, ordinal 2 with the auth flow enabled gives requiresConsent false,
                // and the purchase starts without a dialog.
                requiresConsent = !isAuthFlow;
            } else if (confirmValue == 3) {
                requiresConsent = false;
            }
        } else if (!planChanged && isAuthFlow) {
            requiresConsent = false;
        }

        if (!requiresConsent) {
            // The purchase reports straight to the caller's callback, and the progress state is
            // left as it is.
            SdkState.getInstance().getServiceManager().purchaseRingback(tune, subscription, pricing, params, null, callback);
            return;
        }

        // Progress is hidden so the user can answer the dialog; the confirm path turns it back on.
        sheet.showProgress(false);
        DialogHelper.showMessageDialog(sheet.getBaseActivity(), sheet.planDescription, new InlineConfirmCallback(this, response));
    }

    public AppUtilityCallback(SetCallerTuneFragment setCallerTuneFragment, RingBackToneDTO ringBackToneDTO, PricingSubscriptionDTO pricingSubscriptionDTO, PricingIndividualDTO pricingIndividualDTO, Map map, ResponseCallback responseCallback) {
        sheet = setCallerTuneFragment;
        tune = ringBackToneDTO;
        subscription = pricingSubscriptionDTO;
        pricing = pricingIndividualDTO;
        params = map;
        callback = responseCallback;
    }
}
