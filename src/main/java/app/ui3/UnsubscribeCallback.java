/*
 * Handles the result of an unsubscribe request for a ProfileFragment. On failure it hides
 * progress, logs a failed deactivation event and shows the reason in a snackbar. On success it
 * updates the unsubscribe row, logs success, adds a confirmation dialog, clears the cached
 * subscription and song data, and refreshes the user status.
 */
package app.ui3;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import callback.ResponseCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vodacom.tz.R;

public class UnsubscribeCallback implements ResponseCallback {
    public final ProfileFragment fragment;
    public final String          deactivationSource;

    public UnsubscribeCallback(ProfileFragment fragment, String actSource) {
        this.fragment = fragment;
        deactivationSource = actSource;
    }

    @Override
    public void failure(String reason) {

        fragment.setProgressVisible(false);
        AnalyticsCloud.getInstance()
                      .sendDeactivationEvent(deactivationSource, "failure");
        fragment.showSnackBar(AppSnackBar.Type.FAILURE, reason);

    }

    @Override
    public void success(Object aux) {
        // The cast throws ClassCastException if aux is not a Boolean, and the value is not read
        // afterwards.
        Boolean isUnsubscribed = (Boolean) aux;

        // The unsubscribe row is shown with the fragment's row listener only when the service
        // manager allows unsubscribing; otherwise it is removed from layout.
        if (SdkState.getInstance()
                    .getServiceManager()
                    .isUnsubscribeAllowed()) {
            fragment.unsubscribeView.setListener(fragment.rowListener);
            fragment.unsubscribeView.setVisibility(View.VISIBLE);
        } else {
            fragment.unsubscribeView.setVisibility(View.GONE);
        }
        fragment.setProgressVisible(false);
        AnalyticsCloud.getInstance()
                      .sendDeactivationEvent(deactivationSource, "success");
        UnsubscribeConfirmDialog unsubscribeConfirmDialog = new UnsubscribeConfirmDialog(new BoundCallback(this));
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // getFragmentManager returns null when the fragment is detached, and the dialog is then
        // skipped while the cache clearing below still runs. commitAllowingStateLoss lets the add
        // go through even after the activity has saved its state.
        if (fragmentManager != null) {
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.unSubscriptionPopup,
                            unsubscribeConfirmDialog,
                            null);
            transaction.commitAllowingStateLoss();
        }

        // Clears the cached subscription and song data in RbtUtils before refreshUserStatus runs.
        RbtUtils.cachedUserSubscription = null;
        RbtUtils.listOfSongsResponse = null;
        RbtUtils.listOfPurchasedSongsResponse = null;
        RbtUtils.songIds = null;
        RbtUtils.purchasedSongIds = null;
        RbtUtils.setSongs(null);
        RbtUtils.setPurchasedSongs(null);
        RbtUtils.cachedUserSubscription = null;

        fragment.refreshUserStatus(true);
    }
}
