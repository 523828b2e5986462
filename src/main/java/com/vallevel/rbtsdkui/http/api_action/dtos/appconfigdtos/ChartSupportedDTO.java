package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

/** The store server's ChartSupportedDTO, as Gson reads and writes it. */
public class ChartSupportedDTO {

    public String chartId;
    public String chartName;

    public String getChartId() {
        return chartId;
    }

    public String getChartName() {
        return chartName;
    }
}
