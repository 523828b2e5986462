/*
 * Builds the explicit intent that sends notification actions back to this receiver, and on receipt
 * passes that intent unchanged to PerformActions through BaseIntentService.enqueueWork.
 */
package zm.ultron.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import service.BaseIntentService;

import zm.ultron.com.utill.PerformActions;

public class NotificationActionReceiver extends BroadcastReceiver {
    public static Intent buildActionIntent(Context context) {
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        intent.setAction("zing.notifiction.action");
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents carrying the action string set in buildActionIntent are forwarded; any
        // other action is ignored.
        if (intent.getAction().equals("zing.notifiction.action")) {
            BaseIntentService.enqueueWork(context, PerformActions.class, 600, intent);
        }

    }
}
