/*
 * Answers the consent dialog for a subscription held by a NetworkTypeCallback. Cancel logs an
 * inline "cancel" event and hides progress. Confirm shows progress, logs "yes", stores the utility
 * data on the shared service manager and calls ProfileTunePlansSheet.drasaTra with the owner's
 * fragment, tune, subscription, pricing and source name. Both paths do nothing once the fragment
 * is detached.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;

import app.rbt.SdkState;
import popups.ProgressDialogs;

public class SubscriptionConfirmCallback implements ProgressDialogs.ProgressListener {
    public final NetworkTypeCallback owner;
    public final AppUtilityDTO utility;

    @Override
    public void onCancel() {
        if (!owner.fragment.isAdded()) {
            return;
        }

        owner.fragment.sendConsentEvent("inline", "cancel");
        owner.fragment.showProgress(false);
    }

    @Override
    public void onConfirm() {
        if (!owner.fragment.isAdded()) {
            return;
        }

        owner.fragment.showProgress(true);
        owner.fragment.sendConsentEvent("inline", "yes");
        // The utility data is stored before drasaTra, so that call sees the data from this reply.
        SdkState.getInstance().getServiceManager().appUtility = utility;
        ProfileTunePlansSheet.drasaTra(owner.fragment, owner.ringBackToneDto, owner.subscription, owner.individualPricing, null, owner.sourceName);
    }

    public SubscriptionConfirmCallback(NetworkTypeCallback networkTypeCallback, AppUtilityDTO appUtilityDTO) {
        owner = networkTypeCallback;
        utility = appUtilityDTO;
    }
}
