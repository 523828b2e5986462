/*
 * Holds paging values that Gson fills from JSON; all three stay as strings, and there are no
 * setters, so they are read-only after deserialization.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Pager implements Serializable {

    /**
     * Kept as a String, so callers must parse it before doing arithmetic; a missing key leaves it
     * null.
     */
    @SerializedName("totalresults")
    private String totalresults;

    @SerializedName("offset")
    private String offset;

    @SerializedName("pagesize")
    private String pagesize;

    public String getOffset() {
        return offset;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getTotalresults() {
        return totalresults;
    }
}
