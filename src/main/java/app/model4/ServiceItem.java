package app.model4;

import com.google.android.gms.internal.measurement.LocalizedString;

/**
 * A category tile: its title in both languages, the name of its icon and the id the next screen
 * is asked for.
 */
public class ServiceItem {
    public LocalizedString description;
    public String icon;
    public String id;

    public ServiceItem(LocalizedString description, String icon) {
        this.description = description;
        this.icon = icon;
        this.id = icon;
    }
}
