package com.vallevel.rbtsdkui.http.api_action.dtos.search;

/** The store server's SearchTagItemDTO, as Gson reads and writes it. */
public class SearchTagItemDTO {

    public String chartId;
    public String tagName;
    public String tagLanguage;
    public String tagOrder;
    public String tagType;

    public String getChartId() {
        return chartId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagOrder() {
        return tagOrder;
    }
}
