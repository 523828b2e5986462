package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;

/** The store server's SearchTagItemDTO, as Gson reads and writes it. */
public class SearchTagItemDTO implements Serializable {

    public String chartId;
    public String tagName;
    public String tagLanguage;
    public int tagOrder;
    public String tagType;

    public String getChartId() {
        return chartId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagOrder() {
        return tagOrder;
    }
}
