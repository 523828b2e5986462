package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.util.List;

/** The store server's CategoricalSearchItemDTO, as Gson reads and writes it. */
public class CategoricalSearchItemDTO {

    public List items;
    public int totalItemCount;
    public String type;

    public List getItems() {
        return items;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public String getType() {
        return type;
    }
}
