package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

/** The store server's ListOfResponseBatchItemsDTO, as Gson reads and writes it. */
public class ListOfResponseBatchItemsDTO {
}
