/*
 * Shows a short toast reporting how an SMS send or delivery went, choosing the text by broadcast
 * action and by the result code on the broadcast. Each text is a string resource passed through
 * CampaignUtils.getLocalizedText before display.
 */
package zm.ultron.com.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.util.CampaignUtils;

import com.vodacom.tz.R;

public class SmsNotifications extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action have nothing to report, so they are dropped before the
        // string comparisons.
        if (action == null) {
            return;
        }
        if (action.equals("com.ralravel.smssent")) {
            // Only RESULT_OK counts as success; every other result code shows the error text.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(context, CampaignUtils.getLocalizedText(context, context.getResources().getString(R.string.msgsent_ultron)), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, CampaignUtils.getLocalizedText(context, context.getResources().getString(R.string.errorsending_ultron)), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Checked separately from the sent case, but an action can match at most one of the two
        // strings, so each broadcast shows at most one toast.
        if (action.equals("com.ralravel.smsdelivered")) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(context, CampaignUtils.getLocalizedText(context, context.getResources().getString(R.string.msgdelivered_ultron)), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, CampaignUtils.getLocalizedText(context, context.getResources().getString(R.string.errordeliver_ultron)), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
