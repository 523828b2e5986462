/*
 * Wraps the single content chart id read from the config key contentchartid.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Manual implements Serializable {

    @SerializedName("contentchartid")
    private String contentchartid;

    public String getContentchartid() {
        return contentchartid;
    }

    public void setContentchartid(String contentchartid) {
        this.contentchartid = contentchartid;
    }

    /**
     * Produces text like Manual{contentchartid = 'abc'}, and a null id prints as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "Manual{" +
                "contentchartid = '" + contentchartid + '\'' +
                "}";
    }
}
