package com.vallevel.rbtsdkui.util;

/** The store's constants: the preview player's states and the kinds of web page it opens. */
public class AppConstant {

    /**
     * How many digits of a number the store keeps (the national number without its prefix); the
     * app config's registration settings replace it.
     */
    public static int MSISDN_LENGTH = 9;

    public enum PlayerStatus {
        loading, playing, stop
    }

    public enum WebViewType {
        CONTEST_PROMOTION, FAQ, TNC
    }
}
