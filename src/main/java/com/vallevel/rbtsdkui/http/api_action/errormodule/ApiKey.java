package com.vallevel.rbtsdkui.http.api_action.errormodule;

/**
 * The store API that an error came from. RbtUtils.getErrorMessage switches on the ordinal, with the texts of
 * purchase (1), play rule (3), removal (4) and feedback (6).
 */
public enum ApiKey {
    GET_CHARTS_API,
    PURCHASE_COMBO_API,
    UDP_API,
    GET_PLAYRULE_API,
    DELETE_SONG_API,
    REFERRAL_SERVICE_ERROR,
    SEND_FEEDBACK_API,
    PRICING_API
}
