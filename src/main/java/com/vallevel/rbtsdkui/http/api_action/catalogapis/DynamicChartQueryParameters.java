package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.util.List;

import java.io.Serializable;

/** The store server's DynamicChartQueryParameters, as Gson reads and writes it. */
public class DynamicChartQueryParameters implements Serializable {

    public List chartLanguages;
    public String displayLanguage;
    public int dynamicContentSize;
    public String imageWidth;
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

    /** Builds the parameters: a is the page size, b the offset, c whether dynamic content shows, d its size, e the chart languages, f the display language. */
    public static class b_2 {
        public int a;
        public int b;
        public boolean c;
        public int d;
        public List e;
        public String f;

        public DynamicChartQueryParameters a() {
            DynamicChartQueryParameters parameters = new DynamicChartQueryParameters();
            parameters.max = String.valueOf(a);
            parameters.offset = b;
            parameters.showDynamicContent = c;
            parameters.dynamicContentSize = d;
            parameters.chartLanguages = e;
            parameters.displayLanguage = f;
            return parameters;
        }
    }
}
