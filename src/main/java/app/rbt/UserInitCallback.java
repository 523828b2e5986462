package app.rbt;

import com.google.android.gms.measurement.internal.z_2;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;

import kotlinx.coroutines.e0_2;

import androidx.activity.k_2;

import callback.ResponseCallback;

/**
 * Failures reach the event listener as 901.
 */
public class UserInitCallback implements ResponseCallback {

    // Propagates the response failure to the SDK event listener.
    @Override
    public void failure(String failureString) {
        System.out.println("inside initUser() failure - "+failureString);
        IRBTSDKEventlistener listener = owner.eventListener;
        if (listener != null) {
            listener.onFailed(901, failureString);
        } else {
            z_2.b();
        }
    }

    // Signals session start, refreshes or clears the purchased-songs data, then creates the analytics user properties.
    @Override
    public void success(Object o) {
        o = (String)o;
        IRBTSDKEventlistener listener = owner.eventListener;
        if (listener != null) {
            // The start event goes out before purchased songs are fetched or cleared.
            listener.onStart(null);
        }
        // Songs are cleared only when k_2.isSelectionModel() is false and the auth flow is off; every other case
        // fetches purchased songs.
        if (!k_2.isSelectionModel()) {
            if (!SdkBootstrap.isAuthFlowEnabled()) {
                RbtUtils.setSongs(null);
                RbtUtils.setPurchasedSongs(null);
            } else {
                SdkState.getInstance().getServiceManager().getPurchasedSongs(new e0_2());
            }
        } else {
            SdkState.getInstance().getServiceManager().getPurchasedSongs(new e0_2());
        }
        // Runs on every success path, whichever song branch was taken.
        AnalyticsCloud.getInstance().createUserProperties();
    }

    public UserInitCallback(SdkState sdkmanager) {
        owner = sdkmanager;
    }

    public final SdkState owner;
}
