/*
 * Holds one stored point-of-interest row as final values set once by the constructor, with
 * latitude, longitude and range kept in their stored text form.
 */
package model;

/** A stored point of interest of a location campaign; range is in meters. */
public class PoiRecord {
    public final int rowId;
    public final String pointId;
    public final String campaignId;
    public final String cellId;
    public final String latitude;
    public final String longitude;
    /**
     * Meters as text, so a reader must parse it before comparing it with a distance.
     */
    public final String range;

    public PoiRecord(int rowId, String pointId, String campaignId, String cellId, String latitude, String longitude,
                     String range) {
        this.rowId = rowId;
        this.pointId = pointId;
        this.campaignId = campaignId;
        this.cellId = cellId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
    }
}
