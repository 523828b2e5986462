package com.vallevel.rbtsdkui.sdkexception;

import android.os.Bundle;

/** The host app's listener of the store: it started, the user left it, or it failed (code, why). */
public interface IRBTSDKEventlistener {

    void onStart(Bundle bundle);

    void onExitSDK(Bundle bundle);

    void onFailed(int code, String message);
}
