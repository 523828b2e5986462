/*
 * Lists the sub-codes an error can carry, alongside two shared message strings for network and
 * generic failures.
 */
package com.vallevel.rbtsdkui.http.api_action.errormodule;

/**
 * Gson and Java serialization both match these constants by name, so renaming one breaks decoding
 * of the old text. A JSON sub_code with no matching constant yields null rather than UNKNOWN or
 * NA.
 */
public enum ErrorSubCode {
    CONNECTION_ERROR,
    NA,

    SUBDOESNTEXIST,
    INTERNAL_SERVER_ERROR,
    SONGNOTFOUND,
    SONGEXPIRED,
    CATEGORYDOESNTEXIST,

    CONTENTEXPIRED,
    SUBALREADYOWNSCONTENT,
    OPERATION_NOT_ALLOWED,

    INVALIDPARAMETER,

    DEACTIVATE_SELECTION_ERROR,

    UNKNOWNERROR,
    INVALIDSHUFFLELISTID,
    UDPISACTIVE,
    SUBDOESNTOWNCONTENT,
    SUBACTPENDING,
    INVALIDSUBSCRIBERID,
    OFFERNOTFOUND,
    SUBALREADYEXIST,
    SUBSTATUSCHANGENOTALLOWED,
    SUBDEACTPENDING,
    SUBSCRIBERGRACE,
    SUBSCRIBERSUSPENDED,

    PLAYRULENOTEXIST,


    LOCKED_USER,

    CONTENT_BLOCKED_LITE_USER,
    CONTENT_BLOCKED_ADRBT,
    CONTENT_BLOCKED_PROFILE,
    CONTENT_BLOCKED_CORP_USER,
    INVALID_SUBSCRIBER_STATE,
    CORPORATE_CONTENT_NOT_ALLOWED,
    DOWNLOAD_MONTHLY_LIMIT_REACHED,
    BLOCK_LAST_SONG_DELETION,

    UNKNOWN,
    GENERAL_ERROR,
    MAX_UDP_LIMIT_REACHED,

    MAX_UDP_CONTENT_LIMIT_REACHED,

    DOWNLOADS_OVERLIMIT,
    INTERNAL_ERROR,

    OPERATOR_NOT_SUPPORTED,
    BILLING_TYPES_NOT_AVAILABLE,
    WALLET_PENDING;

    /**
     * These are static fields of the enum, not per-constant values, so CONNECTION_ERROR.name()
     * gives no message text; callers read them as ErrorSubCode.CONNECTION_ERROR_DESC.
     */
    public static String CONNECTION_ERROR_DESC = "Network error. Please try again.";
    public static String GENERAL_ERROR_DESC = "Some error occurred. Please try again after some time. If problem persists contact our Customer Care Service.";
}
