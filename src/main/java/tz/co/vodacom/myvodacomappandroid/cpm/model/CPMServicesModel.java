package tz.co.vodacom.myvodacomappandroid.cpm.model;

/**
 * A service of the communication preferences: its system id, title, description and icon URL
 * (null for the top-level list, which shows no icon).
 */
public class CPMServicesModel {

    private final String systemId;
    private final String title;
    private final String description;
    private final String icon;

    public CPMServicesModel(String title, String systemId, String description) {
        this(systemId, title, description, null);
    }

    public CPMServicesModel(String systemId, String title, String description, String icon) {
        this.systemId = systemId;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
