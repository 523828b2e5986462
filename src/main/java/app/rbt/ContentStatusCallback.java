package app.rbt;

import com.vallevel.rbtsdkui.PrebuyCallback;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;

import callback.ResponseCallback;

/**
 * Prebuy failures reach the listener as 903.
 */
public class ContentStatusCallback implements ResponseCallback {

    // Forwards the failure to the prebuy listener.
    @Override
    public void failure(String s) {
        clickArgs.listener.onFailed(903, s);
    }

    // Initializes the SDK state and requests the content plan for the prebuy content id.
    @Override
    public void success(Object obj) {
        String s = (String)obj;
        // Creates the singleton if absent; the result is unused.
        SdkState.getInstance();
        PrebuyCallback args = clickArgs;
        String s1 = args.contentId;
        IContentStatusListener icontentstatuslistener = args.listener;
        // The same content id goes to the request and to the callback, so the prebuy route opens
        // the requested item.
        SdkState.getInstance().getServiceManager().getRingBackToneDetail(s1, null, false, new ContentPlanCallback(icontentstatuslistener, s1));
    }

    public ContentStatusCallback(PrebuyCallback prebuycallback) {
        clickArgs = prebuycallback;
    }

    public final PrebuyCallback clickArgs;
}
