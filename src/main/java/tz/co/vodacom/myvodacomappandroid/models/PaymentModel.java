package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * A way to pay (airtime, M-Pesa, ...) shown in a payment list: its title, its icon resource (0 when
 * the list shows none) and whether the user picked it.
 */
public class PaymentModel implements Serializable {

    private String title;
    private int icon;
    private boolean selected = false;

    public PaymentModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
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
