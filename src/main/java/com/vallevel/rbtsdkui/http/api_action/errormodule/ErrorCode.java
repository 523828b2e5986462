package com.vallevel.rbtsdkui.http.api_action.errormodule;

/** The code of an error body from the store's server, or of a failure on this side. */
public enum ErrorCode {
    GENERAL_ERROR,
    NO_CONNECTION_ERROR,
    authentication_token_expired
}
