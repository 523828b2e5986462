package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.io.Serializable;

/** The store server's SearchAPIRequestParameters, as Gson reads and writes it. */
public class SearchAPIRequestParameters implements Serializable {

    public String imageWidth;
    public String language;
    public String max;
    public int offset;
    public String query;
    public static String resultSetSizeForSearchAPI;
    public String searchCategoryType;

    public String getImageWidth() {
        return imageWidth;
    }

    public String getLanguage() {
        return language;
    }

    public String getMax() {
        return max;
    }

    public int getOffset() {
        return offset;
    }

    public String getQuery() {
        return query;
    }

    public static String getResultSetSizeForSearchAPI() {
        return resultSetSizeForSearchAPI;
    }

    public String getSearchCategoryType() {
        return searchCategoryType;
    }
}
