package com.vallevel.rbtsdkui.util;

/** The store's constants: the preview player's states and the kinds of web page it opens. */
public class AppConstant {

    /** The longest number the registration accepts, from the app config. */
    public static int a;

    public enum PlayerStatus {
        loading, playing, stop
    }

    public enum WebViewType {
        CONTEST_PROMOTION, FAQ, TNC
    }
}
