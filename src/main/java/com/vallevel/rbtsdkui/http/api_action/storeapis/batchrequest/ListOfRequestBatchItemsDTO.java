package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

/** The store server's ListOfRequestBatchItemsDTO, as Gson reads and writes it. */
public class ListOfRequestBatchItemsDTO {
}
