package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** Whom a purchased tone plays for: every caller by default, or a chosen caller. */
public enum CallingParty {
    CALLER, DEFAULT
}
