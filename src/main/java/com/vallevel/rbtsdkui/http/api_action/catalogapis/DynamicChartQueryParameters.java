/*
 * Holds the query for a dynamic chart page. Builder takes ints and turns max into a string, while
 * imageWidth and type have no builder field.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.util.List;

import java.io.Serializable;

/** The store server's DynamicChartQueryParameters, as Gson reads and writes it. */
public class DynamicChartQueryParameters implements Serializable {

    /**
     * A raw List, so its elements carry no declared type.
     */
    public List chartLanguages;
    public String displayLanguage;
    public int dynamicContentSize;
    public String imageWidth;
    /**
     * Held as a string, unlike offset, which stays an int.
     */
    public String max;
    public int offset;
    public boolean showDynamicContent;
    public String type;

    public List getChartLanguages() {
        return chartLanguages;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public int getDynamicContentSize() {
        return dynamicContentSize;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getMax() {
        return max;
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }

    public boolean isShowDynamicContent() {
        return showDynamicContent;
    }

    /** Builds the parameters field by field. */
    public static class Builder {
        public int max;
        public int offset;
        public boolean showDynamicContent;
        public int dynamicContentSize;
        public List chartLanguages;
        public String displayLanguage;

        public DynamicChartQueryParameters build() {
            DynamicChartQueryParameters parameters = new DynamicChartQueryParameters();
            // String.valueOf turns a max of 20 into "20", and an unset max gives "0".
            parameters.max = String.valueOf(max);
            parameters.offset = offset;
            parameters.showDynamicContent = showDynamicContent;
            parameters.dynamicContentSize = dynamicContentSize;
            parameters.chartLanguages = chartLanguages;
            parameters.displayLanguage = displayLanguage;
            // imageWidth and type stay null in built parameters, since build never sets them.
            return parameters;
        }
    }
}
