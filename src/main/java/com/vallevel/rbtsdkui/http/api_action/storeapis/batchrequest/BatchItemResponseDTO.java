package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

/** The store server's BatchItemResponseDTO, as Gson reads and writes it. */
public class BatchItemResponseDTO {
}
