/*
 * Receives the network-type utility result during a profile-tune purchase on ProfileTunePlansSheet
 * and decides whether a confirmation dialog is needed before drasaTra is called. The result is
 * stored on the shared service manager, and the sheet's sourceTag is set from its network type.
 * That tag selects the opt or non-opt confirmation type. A mandatory confirmation shows a dialog
 * backed by a SubscriptionConfirmCallback; otherwise drasaTra runs at once with the stored tone,
 * plans and source name.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import callback.ResponseCallback;
import dialog.DialogHelper;

import java.util.Objects;

public class NetworkTypeCallback implements ResponseCallback {
    public final ProfileTunePlansSheet fragment;
    public final RingBackToneDTO ringBackToneDto;
    public final PricingSubscriptionDTO subscription;
    public final PricingIndividualDTO individualPricing;
    public final String sourceName;

    /**
     * The last parameter is not stored.
     */
    public NetworkTypeCallback(ProfileTunePlansSheet bottomSheetFragment,
                        RingBackToneDTO ringBackToneDTO,
                        PricingSubscriptionDTO pricingSubscriptionDTO,
                        PricingIndividualDTO pricingIndividualDTO,
                        String str,
                        String shortPlanDescription) {
        this.fragment = bottomSheetFragment;
        this.ringBackToneDto = ringBackToneDTO;
        this.subscription = pricingSubscriptionDTO;
        this.individualPricing = pricingIndividualDTO;
        sourceName = str;
    }

    @Override
    public void failure(String str) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.showProgress(false);
        fragment.getBaseActivity().showShortToast(str);
    }

    @Override
    public void success(Object obj) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) obj;
        if (fragment.isAdded()) {
            // The utility result is stored on the shared service manager before its network type
            // is read.
            SdkState.getInstance().getServiceManager().appUtility = appUtilityDTO;
            Objects.requireNonNull(SdkState.getInstance().getServiceManager());
            androidx.activity.k_2.getFeatureConfig();
            fragment.sourceTag = appUtilityDTO.getNetworkType();
            // The match on "opt_network" ignores case; any other network type uses the non-opt
            // confirmation type.
            APIRequestParameters.ConfirmationType confirmationType =
                    fragment.sourceTag.equalsIgnoreCase("opt_network")
                            ? SdkState.getInstance().getServiceManager().getConfirmationOptType()
                            : SdkState.getInstance().getServiceManager().getConfirmationNonOptType();
            // With showConfirmation false, no dialog is considered and the purchase goes straight
            // to drasaTra.
            if (fragment.showConfirmation) {
                boolean selectedStatus = fragment.hasPendingChoice;
                boolean isMandatory = true;
                boolean isOptional = SdkBootstrap.isAuthFlowEnabled();
                // Ordinal 1 skips the dialog only when there is no pending choice and the auth
                // flow is on; ordinal 2 skips it whenever the auth flow is on; ordinal 3 always
                // skips it; any other ordinal shows it. E.g. with ordinal 1, hasPendingChoice
                // false and the auth flow on, isMandatory becomes false and drasaTra runs.
                int ordinal = confirmationType.ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            isMandatory = false;
                        }
                    } else {
                        isMandatory = !isOptional;
                    }
                } else if (!selectedStatus && isOptional) {
                    isMandatory = false;
                }
                if (isMandatory) {
                    fragment.showProgress(false);
                    // Progress is hidden while the dialog is up, and the early return skips the
                    // direct drasaTra call below.
                    DialogHelper.showMessageDialog(fragment.getBaseActivity(), fragment.description, new SubscriptionConfirmCallback(this, appUtilityDTO));
                    return;
                }
            }
            ProfileTunePlansSheet.drasaTra(fragment, ringBackToneDto, subscription, individualPricing, null, sourceName);
        }
    }
}
