package com.vallevel.rbtsdkui.http.api_action.dtos;

/**
 * The store server's DynamicChartItemDTO, as Gson reads and writes it: one chart of a dynamic
 * chart answer, a tone list with its id, type and items (callers read it as a RingBackToneDTO too).
 */
public class DynamicChartItemDTO extends RingBackToneDTO {

    public String chart_name;
    public String total_item_count;

    public String getChart_name() {
        return chart_name;
    }

    /** The chart's name, as its readers as a RingBackToneDTO ask for it. */
    @Override
    public String getChartName() {
        return chart_name;
    }

    public String getTotal_item_count() {
        return total_item_count;
    }
}
