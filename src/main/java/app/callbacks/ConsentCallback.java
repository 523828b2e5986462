/*
 * Reports the result of a consent request to the account screen reached through the owner's this$0
 * field. Progress is hidden for both outcomes, a failure shows the given message in an OK-only
 * dialog, and a success shows the consent config's message only when a config was supplied.
 */
package app.callbacks;

import android.app.Activity;

import com.vallevel.rbtsdkui.activities.MyAccountActivity$ConsentOwner;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vodacom.tz.R;

import dialog.DialogHelper;

import callback.ResponseCallback;

public class ConsentCallback implements ResponseCallback {
    public final MyAccountActivity$ConsentOwner owner;
    public final NonNetworkCGDTO consentConfig;

    public ConsentCallback(MyAccountActivity$ConsentOwner owner, NonNetworkCGDTO consentConfig) {
        this.owner = owner;
        this.consentConfig = consentConfig;
    }

    @Override
    public void failure(String message) {
        owner.this$0.showProgress(false);
        Activity activity = owner.this$0;
        DialogHelper.createConfirmDialog(activity, null, message,
                activity.getString(R.string.cg_dialog_btn_ok), false,
                false, null);
    }

    @Override
    public void success(Object responseDto) {
        RUrlResponseDto urlResponse = (RUrlResponseDto) responseDto;
        owner.this$0.showProgress(false);
        // A null config means success ends after hiding progress, with no dialog.
        if (consentConfig != null) {
            Activity activity = owner.this$0;
            DialogHelper.createConfirmDialog(activity, null, consentConfig.getMessageIOS(),
                    activity.getString(R.string.cg_dialog_btn_ok), false,
                    false, null);
        }
    }
}
