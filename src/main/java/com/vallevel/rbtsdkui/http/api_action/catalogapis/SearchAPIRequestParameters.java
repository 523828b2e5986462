/*
 * Holds the parameters of a search request, with getters, and a Builder that converts typed values
 * into the string forms kept here. build never sets imageWidth or resultSetSizeForSearchAPI.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.io.Serializable;

/** The store server's SearchAPIRequestParameters, as Gson reads and writes it. */
public class SearchAPIRequestParameters implements Serializable {

    public String imageWidth;
    public String language;
    public String max;
    public int offset;
    public String query;
    /**
     * Static, so every instance shares one value; Gson skips static fields by default, and so does
     * Java serialization.
     */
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

    /** Builds the parameters field by field; the languages are joined with commas. */
    public static class Builder {
        public String query;
        public java.util.List<String> languages;
        public com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.SearchCategoryType searchCategoryType;
        public int offset;
        public int max;

        public SearchAPIRequestParameters build() {
            SearchAPIRequestParameters parameters = new SearchAPIRequestParameters();
            parameters.query = query;
            // Languages en and hi become "en,hi"; an empty list gives "" rather than null.
            parameters.language = languages == null ? null : String.join(",", languages);
            parameters.searchCategoryType = searchCategoryType == null ? null : searchCategoryType.name();
            parameters.offset = offset;
            // max is stored as text: 25 becomes "25", and an unset max becomes "0".
            parameters.max = String.valueOf(max);
            return parameters;
        }
    }
}
