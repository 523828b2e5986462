package app.rbt;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.sdkexception.IContentStatusListener;

import app.intents.CampaignParser;

/**
 * Maps plan outcomes to listener codes: 911 blocked, 902 failure, 910 expired.
 */
public class ContentPlanCallback implements AppBaselineContentPlanCallback {

    // Forwards the blocked status to the content status listener.
    @Override
    public void blocked(String s) {
        listener.onFailed(911, s);
    }

    // Forwards the failure to the content status listener.
    @Override
    public void failure(String s) {
        listener.onFailed(902, s);
    }

    // Rejects an expired content plan, otherwise reports success and opens the prebuy flow.
    @Override
    public void success(Object o) {
        o = (RingBackToneDTO)o;
        // A null clearance status code counts as expired, as does "D" in either case.
        if (((RingBackToneDTO) (o)).getClearanceStatusCode() != null && !((RingBackToneDTO) (o)).getClearanceStatusCode().equalsIgnoreCase("D")) {
            listener.onSuccess();
            // Success is reported before the prebuy screen is routed; the route uses the content
            // id given at construction.
            RbtUtils.routeFromIntent(CampaignParser.getContentIntent(SdkState.appContext, "prebuy", contentId, ""), SdkState.appContext);
        } else {
            listener.onFailed(910, "Requested Content has been Expired");
        }
    }

    public ContentPlanCallback(IContentStatusListener icontentstatuslistener, String s) {
        listener = icontentstatuslistener;
        contentId = s;
    }

    public final IContentStatusListener listener;
    public final String contentId;
}
