package com.vallevel.rbtsdkui.activities;

/**
 * The purchase callback's hold on MyAccountActivity: ConsentCallback reads the screen (this$0) from
 * it to hide the progress and show the consent message.
 */
public class MyAccountActivity$ConsentOwner {
    public final MyAccountActivity this$0;

    public MyAccountActivity$ConsentOwner(MyAccountActivity activity) {
        this$0 = activity;
    }
}
