/*
 * Answers the content-id listener held by SdkState. A failed response reports error 901 with the
 * failure text, and a non-null response delivers a one-item list of content ids. A null response
 * reports error 902 with an empty message, and with no listener the outcome is only printed.
 */
package app.rbt;

import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;

import java.util.ArrayList;

import callback.ResponseCallback;

public class ContentIdCallback implements ResponseCallback {

    // Reports the failure to the content-id listener.
    @Override
    public void failure(String failureString) {
        System.out.println("inside initAppConfig() Failure message - "+ failureString);
        IContentIdSupportlistener listener = owner.contentIdListener;
        if (listener != null) {
            listener.onResponseError(901, failureString);
        }
    }

    // Delivers a fixed content id list, or error 902 for a null response, to the content-id listener.
    @Override
    public void success(Object o) {
        ArrayList<String> contentIds;
        String s = (String)o;
        IContentIdSupportlistener listener = owner.contentIdListener;
        if (listener != null) {
            // Only whether the response is null is checked; its text never reaches the list.
            if (s != null) {
                contentIds = new ArrayList<>();
                contentIds.add("IN-S18-04-84884");
                owner.contentIdListener.onResponseSuccess(contentIds);
            } else {
                listener.onResponseError(902, "");
            }
        } else {
            System.out.println("inside initializeDataTemp() mIContentIdSupportlistener is null");
        }
    }

    public ContentIdCallback(SdkState sdkmanager) {
        owner = sdkmanager;
    }

    public final SdkState owner;
}
