package com.vallevel.rbtsdkui.analytics;

/** Values the store's analytics compare the server's answers with. */
public final class AnalyticsConstants {

    /** The message of a consent the user gave. */
    public static final String SUCCESS = "success";

    /** The status of a suspended subscription. */
    public static final String UP_UPV_SUSPENDED_KEY = "SUSPENDED";

    private AnalyticsConstants() {
    }
}
