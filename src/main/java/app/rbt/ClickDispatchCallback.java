/*
 * Routes a see-all click by its content type. MUSIC resolves the chart from the click's category
 * and language and routes a chart content intent. NAMETUNE searches chart items for the category
 * and lets a ChartNavigationCallback open the result. Any other type, or a null type, does
 * nothing.
 */
package app.rbt;

import com.google.android.gms.measurement.internal.z_2;
import com.vallevel.rbtsdkui.RbtSdkClient;
import com.vallevel.rbtsdkui.ViewAllCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ChartSupportedDTO;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;

import callback.ResponseCallback;
import app.intents.CampaignParser;

public class ClickDispatchCallback implements ResponseCallback {

    @Override
    public void failure(String failureString) {
        z_2.b();
    }

    // Routes a click dispatched for the chart or name-tune see-all flow.
    @Override
    public void success(Object obj) {
        String s = (String)obj;
        // The response string is not read; only the stored click arguments steer the routing.
        ViewAllCallback args = clickArgs;
        SDKConstants.ETYPE etype = args.type;
        if (etype != null && etype == SDKConstants.ETYPE.MUSIC) {
            ChartSupportedDTO requestedChart = SDKUtils.getRequestedChart(args.category, args.language);
            RbtUtils.routeFromIntent(CampaignParser.getContentIntent(RbtSdkClient.mContext, "chart", requestedChart.getChartId(), requestedChart.getChartName()), RbtSdkClient.mContext);
        } else if (etype != null && etype == SDKConstants.ETYPE.NAMETUNE) {
            // Passing this lets the chart callback read clickArgs.category again as the screen's
            // search query. The search is called with 0 as its first argument and null as its
            // third.
            SdkState.getInstance().getServiceManager().searchChartItem(0, clickArgs.category, null, new ChartNavigationCallback(this));
        }
    }

    public ClickDispatchCallback(ViewAllCallback viewallcallback) {
        clickArgs = viewallcallback;
    }

    public final ViewAllCallback clickArgs;
}
