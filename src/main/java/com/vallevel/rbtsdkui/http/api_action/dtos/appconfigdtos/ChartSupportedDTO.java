/*
 * One chart the config supports, named by chart id and name and looked up by its type and subType
 * pair.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

/** The store server's ChartSupportedDTO, as Gson reads and writes it. */
public class ChartSupportedDTO implements Serializable {

    /**
     * getSupportedChart reads type and subType directly; a null value here never matches, because
     * equalsIgnoreCase returns false for a null argument.
     */
    public String subType;

    public String type;

    public String chartId;
    public String chartName;

    public String getChartId() {
        return chartId;
    }

    public String getChartName() {
        return chartName;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }
}
