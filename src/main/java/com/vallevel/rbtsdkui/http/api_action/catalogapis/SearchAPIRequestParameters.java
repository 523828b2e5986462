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

    /** Builds the parameters: a is the query, b the languages, c the category, d the offset, e the page size. */
    public static class b_2 {
        public String a;
        public java.util.List<String> b;
        public com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.SearchCategoryType c;
        public int d;
        public int e;

        public SearchAPIRequestParameters a() {
            SearchAPIRequestParameters parameters = new SearchAPIRequestParameters();
            parameters.query = a;
            parameters.language = b == null ? null : String.join(",", b);
            parameters.searchCategoryType = c == null ? null : c.name();
            parameters.offset = d;
            parameters.max = String.valueOf(e);
            return parameters;
        }
    }
}
