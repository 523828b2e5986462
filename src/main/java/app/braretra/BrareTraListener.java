/*
 * Starts the SDK client when the SDK's onStart event arrives, hiding the activity's progress bar
 * first. The exit and failure events are ignored.
 */
package app.braretra;

import android.os.Bundle;
import android.view.View;

import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;

import tz.co.vodacom.myvodacomappandroid.braretra.BrareTraActivity;

public class BrareTraListener implements IRBTSDKEventlistener
{
    public final BrareTraActivity activity;

    public BrareTraListener(BrareTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Bundle bundle) {
        // Nothing happens if the activity has no client, and the progress bar stays visible.
        if(activity.rbtSdkClient != null) {
            activity.progressBar.setVisibility(View.GONE);
            activity.rbtSdkClient.startSDK();
        }
    }

    @Override
    public void onExitSDK(Bundle bundle) {
    }

    @Override
    public void onFailed(int i, String s) {
    }
}
