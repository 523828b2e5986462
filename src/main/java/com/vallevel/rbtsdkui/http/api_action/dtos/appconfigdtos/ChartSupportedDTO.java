package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/** The store server's ChartSupportedDTO, as Gson reads and writes it. */
public class ChartSupportedDTO implements Serializable {

    public int chartId;
    public String chartName;

    public int getChartId() {
        return chartId;
    }

    public String getChartName() {
        return chartName;
    }
}
