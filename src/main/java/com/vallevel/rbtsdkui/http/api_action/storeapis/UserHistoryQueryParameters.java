/*
 * Holds paging values for a user history request, taking max and offset from a builder and fixing
 * the rest.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

public class UserHistoryQueryParameters {
    private int max;
    private int offset;
    private APIRequestParameters.EMode type;
    private int imageWidth;
    private boolean showContent;


    public int getImageWidth() {
        return this.imageWidth;
    }

    public int getMax() {
        return this.max;
    }

    public int getOffset() {
        return this.offset;
    }

    public APIRequestParameters.EMode getType() {
        return this.type;
    }

    public boolean isShowContent() {
        return this.showContent;
    }

    /**
     * Only paging comes from the builder: with max 20 and offset 40, getMax returns 20, getOffset
     * 40, getType null, getImageWidth 0 and isShowContent false. No setters exist to change these
     * values.
     */
    public UserHistoryQueryParameters(Builder builder, Object unused){
        this.max = builder.max;
        this.offset = builder.offset;
        this.type = null;
        this.imageWidth = 0;
        this.showContent = false;
    }

    public static class Builder {
        public int max;
        public int offset;
    }
}
