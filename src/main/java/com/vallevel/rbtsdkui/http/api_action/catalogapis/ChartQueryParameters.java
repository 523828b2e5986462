package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.Serializable;
import java.util.List;

/**
 * The page of a chart a request asks for: how many items from which offset, of which type, with
 * art of which width, in which languages, for which country.
 */
public class ChartQueryParameters implements Serializable {

    public int max;
    public int offset;
    public APIRequestParameters.EMode mode;
    public int imageWidth;
    public List<String> chartLanguages;
    public String displayLanguage;
    public String countryCode;

    public int getMax() {
        return max;
    }

    public int getOffset() {
        return offset;
    }

    public APIRequestParameters.EMode getType() {
        return mode;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public List<String> getChartLanguages() {
        return chartLanguages;
    }

    public String getDisplayLanguage() {
        return displayLanguage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /** Builds the parameters field by field. */
    public static class Builder {

        public int max;
        public int offset;
        public int imageWidth;
        public APIRequestParameters.EMode mode;
        public List<String> languages;
        public String language;
        public String countryCode;

        public ChartQueryParameters build() {
            ChartQueryParameters parameters = new ChartQueryParameters();
            parameters.max = max;
            parameters.offset = offset;
            parameters.imageWidth = imageWidth;
            parameters.mode = mode;
            parameters.chartLanguages = languages;
            parameters.displayLanguage = language;
            parameters.countryCode = countryCode;
            return parameters;
        }
    }
}
