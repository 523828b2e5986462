package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A receiver of the campaign layer's broadcasts: each one goes to handleIntent. */
public abstract class BaseMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(intent, context);
    }

    public abstract void handleIntent(Intent intent, Context context);
}
