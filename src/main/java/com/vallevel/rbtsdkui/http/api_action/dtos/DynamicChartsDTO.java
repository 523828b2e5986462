package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's DynamicChartsDTO, as Gson reads and writes it. */
public class DynamicChartsDTO implements Serializable {

    public String item_count;
    public List<DynamicChartItemDTO> items;

    public String getItem_count() {
        return item_count;
    }

    public List<DynamicChartItemDTO> getItems() {
        return items;
    }
}
