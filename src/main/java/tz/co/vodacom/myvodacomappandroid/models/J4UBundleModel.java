package tz.co.vodacom.myvodacomappandroid.models;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One personal offer: its title, description and price, and the "parts" and id the purchase request
 * sends back to the offer service.
 */
public class J4UBundleModel {

    private String title;
    private String description;
    private String price;
    private JSONObject parts;
    private JSONArray id;
    private boolean selected = false;

    public J4UBundleModel(String title, String description, String price) {
        this.title = title;
        this.description = description;
        this.price = price;
    }

    /**
     * An offer with no separate title shows its description as the title.
     */
    public J4UBundleModel(String description, String price) {
        this(description, description, price);
    }

    public String getDescription() {
        return description;
    }

    public JSONArray getId() {
        return id;
    }

    public JSONObject getParts() {
        return parts;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(JSONArray id) {
        this.id = id;
    }

    public void setParts(JSONObject parts) {
        this.parts = parts;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
