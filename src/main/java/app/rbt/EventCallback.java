package app.rbt;

import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;

import callback.ResponseCallback;

/**
 * Reports failures as 901 and answers success by starting user init and the banner load.
 */
public class EventCallback implements ResponseCallback {

    // Propagates the response failure to the SDK event listener.
    @Override
    public void failure(String failureString) {
        System.out.println("inside initAppConfig() Failure message - "+ failureString);
        IRBTSDKEventlistener listener = owner.eventListener;
        if (listener != null) {
            listener.onFailed(901, failureString);
        }
    }

    // Triggers the contest-banner load once the response has been consumed.
    @Override
    public void success(Object o) {
        // The response must be a String or null, else the cast throws.
        o = (String)o;
        owner.loadContestBanners();
    }

    public EventCallback(SdkState sdkmanager) {
        owner = sdkmanager;
    }

    public final SdkState owner;
}
