/*
 * Opens the name-tune see-all screen for a chart item fetched by a ClickDispatchCallback search.
 * The item and the owner's click category travel as extras, along with the screen's class name and
 * the source channel. The intent is then handed to RbtUtils for routing. A failed fetch does
 * nothing.
 */
package app.rbt;

import android.content.Context;
import android.content.Intent;

import com.vallevel.rbtsdkui.RbtSdkClient;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vodacom.tz.R;

import callback.ResponseCallback;

public class ChartNavigationCallback implements ResponseCallback {

    /**
     * Failures are ignored, so no screen opens.
     */
    @Override
    public void failure(String failureString) {
    }

    // Opens the name-tune see-all screen for the fetched chart item.
    @Override
    public void success(Object o) {
        // The response must be a ChartItemDTO, or the cast throws.
        o = (ChartItemDTO)o;
        Context context = RbtSdkClient.mContext;
        // The category the owner searched with becomes the screen's search query.
        String s = owner.clickArgs.category;
        String sourceChannel = context.getResources().getString(R.string.source_channel);
        Intent intent = new Intent(context, NameTuneSeeAllActivity.class);
        intent.putExtra("key:data-item", ((ChartItemDTO) (o)));
        intent.putExtra("key:search-query", s);
        // The screen starts in a fresh task that replaces any existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The intent was built with an explicit class, so this is always NameTuneSeeAllActivity's
        // class name.
        intent.putExtra("key:class-redirect-activity", intent.getComponent().getClassName());
        intent.putExtra("key:intent-caller-source", sourceChannel);
        RbtUtils.routeFromIntent(intent, RbtSdkClient.mContext);
    }

    public ChartNavigationCallback(ClickDispatchCallback clickdispatchcallback) {
        owner = clickdispatchcallback;
    }

    public final ClickDispatchCallback owner;
}
