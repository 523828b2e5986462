package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.io.Serializable;

/** The store server's BatchRequestItemDTO, as Gson reads and writes it. */
public class BatchRequestItemDTO implements Serializable {

    public String id;
    public String method;
    public String url;
}
