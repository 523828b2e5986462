package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.util.List;

import java.io.Serializable;

/** The store server's ListOfRequestBatchItemsDTO, as Gson reads and writes it. */
public class ListOfRequestBatchItemsDTO implements Serializable {

    public List batch_items = new java.util.ArrayList();
}
