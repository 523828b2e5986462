package app.callbacks;

import com.vallevel.rbtsdkui.activities.MyAccountActivity;

import callback.ResponseCallback;

/**
 * Answers the app config that My account fetches again once the user status is known: the plans
 * are shown again with the user's plan marked, and a failure leaves its message in the plan view.
 */
public class AccountUtilityCallback implements ResponseCallback {
    public final MyAccountActivity activity;

    public AccountUtilityCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object response) {
        activity.planLayout.refreshPlans();
    }

    @Override
    public void failure(String message) {
        activity.planLayout.showMessage(message);
    }
}
