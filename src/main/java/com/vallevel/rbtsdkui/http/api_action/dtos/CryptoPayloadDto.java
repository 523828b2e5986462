package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's CryptoPayloadDto, as Gson reads and writes it. */
public class CryptoPayloadDto implements Serializable {
}
