/*
 * Single-method callback that passes an Android Intent on to whoever implements it.
 */
package callbacks;

import android.content.Intent;

public interface IntentCallback {
    public void onIntent(Intent intent);
}
