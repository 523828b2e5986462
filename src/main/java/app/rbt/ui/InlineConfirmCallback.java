/*
 * Answers the consent dialog raised by AppUtilityCallback. Cancel logs an inline "cancel" event
 * and hides progress. Confirm shows progress, logs "yes", stores the utility data on the shared
 * service manager and buys the ring-back tune with the tune, subscription, pricing, params and
 * callback held by that owner. Both paths do nothing once the sheet is detached.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;

import app.rbt.SdkState;
import popups.ProgressDialogs;
import app.api.RbtContentApi;

public class InlineConfirmCallback implements ProgressDialogs.ProgressListener {
    public final AppUtilityCallback owner;
    public final AppUtilityDTO utility;

    @Override
    public void onCancel() {
        if (!owner.sheet.isAdded()) {
            return;
        }

        owner.sheet.sendConsentEvent("inline", "cancel");
        owner.sheet.showProgress(false);
    }

    @Override
    public void onConfirm() {
        if (!owner.sheet.isAdded()) {
            return;
        }

        owner.sheet.showProgress(true);
        owner.sheet.sendConsentEvent("inline", "yes");
        // The utility data is stored before purchaseRingback, so the purchase sees the data from
        // this reply.
        SdkState.getInstance().getServiceManager().appUtility = utility;
        RbtContentApi apiService = SdkState.getInstance().getServiceManager();
        apiService.purchaseRingback(owner.tune, owner.subscription, owner.pricing, owner.params, null, owner.callback);
    }

    public InlineConfirmCallback(AppUtilityCallback appUtilityCallback, AppUtilityDTO appUtilityDTO) {
        owner = appUtilityCallback;
        utility = appUtilityDTO;
    }
}
