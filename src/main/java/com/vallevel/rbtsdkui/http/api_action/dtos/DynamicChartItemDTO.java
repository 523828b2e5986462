package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's DynamicChartItemDTO, as Gson reads and writes it. */
public class DynamicChartItemDTO implements Serializable {

    public String chart_name;
    public String id;
    public List<RingBackToneDTO> items;
    public String total_item_count;
    public String type;

    public String getChart_name() {
        return chart_name;
    }

    public String getId() {
        return id;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    public String getTotal_item_count() {
        return total_item_count;
    }

    public String getType() {
        return type;
    }
}
