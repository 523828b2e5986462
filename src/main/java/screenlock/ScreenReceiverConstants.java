/*
 * Abstract BroadcastReceiver base whose only member is the constant NONE, set to zero.
 */
package screenlock;

import android.content.BroadcastReceiver;

public abstract class ScreenReceiverConstants extends BroadcastReceiver {
    public static final int NONE = 0;
}
