/*
 * Serves as a response callback for a MyAccountActivity, a state dispatcher for a StateHolder and
 * a one-entry indexed item list, casting its single target field to whichever type the called
 * method needs. On success the utility DTO is stored on the activity and on the shared service
 * manager, and the pricing comes from the selected plan or the activity's earlier pricing. The
 * confirmation type then decides between purchasing at once and showing a message dialog whose
 * PlanCallback carries on. On failure, progress is hidden and the message is shown.
 */
package app.callbacks;

import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.ConfirmationType;

import dialog.DialogHelper;

import subtitle.IndexedItems;

import callback.ResponseCallback;

import observers.State;
import observers.StateHolder;
import observers.StateListener;

import app.rbt.SdkBootstrap;
import app.rbt.SdkState;

import app.api.RbtContentApi;

import app.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class AccountCallback implements ResponseCallback, IndexedItems {
    /**
     * Holds a MyAccountActivity, a StateHolder or an unmodifiable list, depending on constructor
     * and use; each method casts it unchecked, so calling a method meant for another role throws
     * ClassCastException.
     */
    public final Object target;

    public AccountCallback(Object target) {
        this.target = target;
    }

    /**
     * Sets the state first so each pending listener reads the new value, notifies them in list
     * order, then clears the queue and the listener field so a later dispatch does not notify them
     * again.
     */
    public void dispatchState(State state) {
        StateHolder holder = (StateHolder) target;
        holder.state = state;
        for (StateListener listener : holder.pending) {
            listener.onState(((StateHolder) target).state);
        }
        ((StateHolder) target).pending.clear();
        ((StateHolder) target).listener = null;
    }


    @Override
    public long getTimeUs(int index) {
        // Only index 0 exists, matching size() of 1; any other index fails the check.
        AppUtils.checkArgument(index == 0);
        return 0;
    }

    @Override
    public void failure(String message) {
        ((MyAccountActivity) target).showProgress(false);
        ((MyAccountActivity) target).showErrorMessage(message);
    }

    @Override
    public List getCues(long layout) {
        // Negative times give an empty list; any time from zero on returns the whole wrapped list,
        // e.g. -1 gives empty and 0 gives the list.
        return layout >= 0 ? (List) target : Collections.emptyList();
    }

    @Override
    public void success(Object responseDto) {
        AppUtilityDTO appUtilityDTO = (AppUtilityDTO) responseDto;
        ((MyAccountActivity) target).networkType = appUtilityDTO.getNetworkType();
        SdkState.getInstance().getServiceManager().appUtility = appUtilityDTO;
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        PricingSubscriptionDTO previousPricing = ((MyAccountActivity) target).pricingSubscription;
        androidx.activity.k_2.getFeatureConfig();
        MyAccountActivity activity = (MyAccountActivity) target;
        // A selected plan's price wins; with none selected, the pricing already on the activity is
        // kept and written back.
        PricingSubscriptionDTO priceDTO = activity.planLayout.getSelectedPlan() != null
                ? activity.planLayout.getSelectedPlan().getPriceDTO() : previousPricing;
        activity.pricingSubscription = priceDTO;
        // With no pricing at all the method ends here, leaving progress as it was and starting no
        // purchase.
        if (priceDTO != null) {
            String confirmationMessage = priceDTO.getDescription();
            AppUtilityDTO appUtility = SdkState.getInstance().getServiceManager().getAppUtility();
            // Reads back the DTO stored a few lines above; a network type of opt_network in any
            // letter case picks the opt confirmation type, any other value the non-opt type.
            APIRequestParameters.ConfirmationType type = (activity.networkType = appUtility.getNetworkType()).equalsIgnoreCase("opt_network")
                    ? SdkState.getInstance().getServiceManager().getConfirmationOptType()
                    : SdkState.getInstance().getServiceManager().getConfirmationNonOptType();
            boolean authFlowEnabled = SdkBootstrap.isAuthFlowEnabled();
            boolean isConfirmed = true;
            boolean hasSelectedPlan = authFlowEnabled && activity.planLayout.getSelectedPlan() != null;
            // The confirmation type decides whether the plan dialog is shown before applying the pricing
            int ordinal = type.ordinal();
            // Ordinal 1 confirms unless the auth flow is on with no selected plan, 2 confirms only
            // with the auth flow off, 3 never confirms, and any other ordinal confirms. Example:
            // ordinal 2 with the auth flow on gives false, so purchase runs at once.
            if (ordinal != 1) {
                if (ordinal == 2) {
                    isConfirmed = !authFlowEnabled;
                } else if (ordinal == 3) {
                    isConfirmed = false;
                }
            } else if (!hasSelectedPlan && authFlowEnabled) {
                isConfirmed = false;
            }
            // Unconfirmed types purchase directly; otherwise progress is hidden and the dialog's
            // PlanCallback handles accept or dismiss.
            if (!isConfirmed) {
                activity.purchase(null);
            } else {
                activity.showProgress(false);
                DialogHelper.showMessageDialog(activity, confirmationMessage, new PlanCallback(activity, appUtility, null));
            }
        }
    }

    /**
     * Wraps the list read-only, so getCues hands callers a view they cannot modify.
     */
    public AccountCallback(List list) {
        this.target = Collections.unmodifiableList(list);
    }

    @Override
    public int indexOfTime(long offset) {
        // Negative offsets give index 0, the single entry at time zero; offsets of zero or more
        // give -1 because no entry lies later.
        return offset < 0 ? 0 : -1;
    }

    @Override
    public int size() {
        return 1;
    }
}
