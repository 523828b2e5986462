package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * A contact from the phone book: name and number. Handed back to the screens as the "contact"
 * extra, so it is Serializable.
 */
public class UserContactModel implements Serializable {

    private String name;
    private String phone;

    public UserContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
