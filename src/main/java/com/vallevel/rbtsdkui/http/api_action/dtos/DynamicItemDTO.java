package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

/** The store server's DynamicItemDTO, as Gson reads and writes it. */
public class DynamicItemDTO implements Serializable {

    public String chart_name;

    public String getChart_name() {
        return chart_name;
    }
}
