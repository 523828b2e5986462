package com.vallevel.rbtsdkui.activities;

import callback.ResponseCallback;

/**
 * The purchase callback of MyAccountActivity: ConsentCallback reads the screen (this$0) from it to
 * hide the progress and show the consent message.
 */
public abstract class MyAccountActivity$ConsentOwner implements ResponseCallback {
    public final MyAccountActivity this$0;

    public MyAccountActivity$ConsentOwner(MyAccountActivity activity) {
        this$0 = activity;
    }
}
