package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.List;

/** The store server's DynamicChartItemDTO, as Gson reads and writes it. */
public class DynamicChartItemDTO {

    public String chart_name;
    public String id;
    public List items;
    public String total_item_count;
    public String type;

    public String getChart_name() {
        return chart_name;
    }

    public String getId() {
        return id;
    }

    public List getItems() {
        return items;
    }

    public String getTotal_item_count() {
        return total_item_count;
    }

    public String getType() {
        return type;
    }
}
