/*
 * Groups the SDK's content types, the numeric error codes reported to callers, and the kinds of
 * target a deep link can name.
 */
package com.vallevel.rbtsdkui.sdkexception;

public class SDKConstants {

    public enum ETYPE
    {
        MUSIC,
        NAMETUNE
    }

    /**
     * Interface fields are implicitly public static final, so callers read them as
     * SDKConstants.ErrorCode.NETWORK_ERROR.
     */
    public interface ErrorCode{
        int NETWORK_ERROR = 901;
        int CONTENT_NOT_FOUND = 902;
        int SERVER_ERROR = 903;
        int INIT_ERROR = 904;
        int RESTRICTED = 911;
        int CONTENT_EXPIRED = 910;
        int INVALID_CONTENT_ID = 912;
    }

    public enum DEEPLINK_TYPE
    {
        CHART,
        CHART_PROFILE,
        CHART_AZAN,
        CHART_SHUFFLE,
        CHART_RECOMMENDATION,
        RINGBACK,
    }

}
