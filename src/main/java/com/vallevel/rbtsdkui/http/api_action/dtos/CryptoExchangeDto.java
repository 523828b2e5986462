/*
 * Holds the five string parts of an encrypted exchange, set one by one through setters; there are
 * no getters, so readers use the public fields directly.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's CryptoExchangeDto, as Gson reads and writes it. */
public class CryptoExchangeDto implements Serializable {
    public String version;
    public String payload;
    public String iv;
    public String hmac;
    public String ctoken;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setCtoken(String ctoken) {
        this.ctoken = ctoken;
    }
}
