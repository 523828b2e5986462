package com.vallevel.rbtsdkui.http.api_action.dtos;

/** The kind of a price: a plain one, an offer, or one for a user's shuffle. */
public enum PricingType {
    NORMAL, OFFER, UDS
}
