package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * One validity period of a bundle category: the shown title and the id the server knows it by.
 */
public class BundleValidityModel implements Serializable {

    private String title;
    private String id;
    private boolean selected = false;

    public BundleValidityModel(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
