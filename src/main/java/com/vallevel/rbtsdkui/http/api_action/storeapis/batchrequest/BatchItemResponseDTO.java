package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.io.Serializable;

/** The store server's BatchItemResponseDTO, as Gson reads and writes it. */
public class BatchItemResponseDTO implements Serializable {

    public String body;
    public String code;
}
