package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's CryptoPayloadDto, as Gson reads and writes it. */
public class CryptoPayloadDto implements Serializable {
    public CryptoExchangeDto cryptoExchange;
    public String encryptedMsisdn;

    public void setCryptoExchange(CryptoExchangeDto cryptoExchange) {
        this.cryptoExchange = cryptoExchange;
    }

    public void setEncryptedMsisdn(String encryptedMsisdn) {
        this.encryptedMsisdn = encryptedMsisdn;
    }
}
