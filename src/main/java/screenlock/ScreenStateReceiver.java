/*
 * Reacts to screen-off and screen-on broadcasts by recording the new state and enqueuing work for
 * LockListenerService, with that state as the boolean extra "screenOff". Any other action, a null
 * intent or a null action enqueues nothing, and any exception is printed rather than thrown.
 */
package screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralravel.services.LockListenerService;

import work.BaseIntentService;

public  class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * Starts as true and keeps the last screen state seen; other actions leave it unchanged.
     */
    public boolean screenOff = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getAction() != null) {
                boolean doAction = false;
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    screenOff = true;
                    doAction = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    screenOff = false;
                    doAction = true;
                }
                if (doAction) {
                    Intent in = new Intent(context, LockListenerService.class);
                    in.putExtra("screenOff", screenOff);
                    BaseIntentService.enqueueWork(context, LockListenerService.class, 564, in);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
