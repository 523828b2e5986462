package com.vallevel.rbtsdkui.http.api_action.errormodule;

/**
 * The code of an error body from the store's server, or of a failure on this side. RbtUtils.getCodeMessage
 * switches on the ordinal: 0 gives the network text, 1 and 2 the general one.
 */
public enum ErrorCode {
    NO_CONNECTION_ERROR,
    GENERAL_ERROR,
    authentication_token_expired
}
