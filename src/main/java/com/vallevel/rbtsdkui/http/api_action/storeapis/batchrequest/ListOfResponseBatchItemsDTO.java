package com.vallevel.rbtsdkui.http.api_action.storeapis.batchrequest;

import java.util.List;

import java.io.Serializable;

/** The store server's ListOfResponseBatchItemsDTO, as Gson reads and writes it. */
public class ListOfResponseBatchItemsDTO implements Serializable {

    public List<BatchItemResponseDTO> batch_items;

    public List<BatchItemResponseDTO> getBatch_items() {
        return batch_items;
    }
}
