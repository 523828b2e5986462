package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

/** The store server's ScheduleDTO, as Gson reads and writes it. */
public class ScheduleDTO {

    public String dateRange;
    public String id;
    public String timeRange;

    public String getDateRange() {
        return dateRange;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setId(String id) {
        this.id = id;
    }
}
