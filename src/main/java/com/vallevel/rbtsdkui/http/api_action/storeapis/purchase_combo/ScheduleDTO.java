package com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo;

import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.Serializable;

/**
 * When a play rule plays: its schedule type (DEFAULT, or PLAYRANGE for a profile tune that plays
 * for playDuration), the schedule's id and name, and the dates and times it covers.
 */
public class ScheduleDTO implements Serializable {

    /** The first and last day of a schedule. */
    public static class DateRange implements Serializable {

        public String startDate;
        public String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }

    /** The hours of the day a schedule covers. */
    public static class TimeRange implements Serializable {

        public String fromTime;
        public String toTime;

        public String getFromTime() {
            return fromTime;
        }

        public String getToTime() {
            return toTime;
        }
    }

    public String type;
    public String name;
    public String id;
    public String playDuration;
    public DateRange dateRange;
    public TimeRange timeRange;

    public ScheduleDTO(APIRequestParameters.ScheduleType type, String name) {
        this.type = type.name();
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }
}
