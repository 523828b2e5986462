package com.vallevel.rbtsdkui.http.api_action.errormodule;

/** The store API that an error came from. */
public enum ApiKey {
    DELETE_SONG_API,
    GET_CHARTS_API,
    GET_PLAYRULE_API,
    PRICING_API,
    PURCHASE_COMBO_API,
    REFERRAL_SERVICE_ERROR,
    SEND_FEEDBACK_API,
    UDP_API
}
