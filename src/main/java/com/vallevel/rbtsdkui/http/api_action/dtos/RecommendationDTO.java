/*
 * Holds the recommendations the store server returns: a chart-like list of RingBackToneDTO items
 * with its name, type, counts and session id.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's RecommendationDTO, as Gson reads and writes it. */
public class RecommendationDTO implements Serializable {

    /**
     * canonicalName has a setter but no getter, so it is read through the public field.
     */
    public String canonicalName;
    public String chartName;
    public String chartType;
    public int itemCount;
    public List<RingBackToneDTO> items;
    public String sessionId;
    public int totalItemCount;

    public String getChartName() {
        return chartName;
    }

    public String getChartType() {
        return chartType;
    }

    public int getItemCount() {
        return itemCount;
    }

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setCanonicalName(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }
}
