package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * A roaming partner network or tariff country: its id, name and the address of its logo.
 */
public class RoamingPartnerModel implements Serializable {

    private String id;
    private String title;
    private String icon;

    public RoamingPartnerModel(String id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
