package tz.co.vodacom.myvodacomappandroid.registered_devices.model;

import java.io.Serializable;

/**
 * A device the account is signed in on: its id, name, model and when it was registered.
 */
public class RegisteredDeviceModel implements Serializable {
    private final String id;
    private final String name;
    private final String model;
    private final String createdAt;

    public RegisteredDeviceModel(String id, String name, String model, String createdAt) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
