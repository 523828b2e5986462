package tz.co.vodacom.myvodacomappandroid.registered_devices;

import registereddevices.ui.RegisteredDevicesAdapter;

/**
 * The device list's click listener: the adapter opens the tapped device's details from the list.
 */
public class RegisteredDevicesClickListener implements RegisteredDevicesAdapter.DeviceClickListener {

    public final RegisteredDevicesActivity activity;

    public RegisteredDevicesClickListener(RegisteredDevicesActivity activity) {
        this.activity = activity;
    }
}
