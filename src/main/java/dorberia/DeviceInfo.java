package dorberia;

/**
 * Device and plan info model
 */

public class DeviceInfo {
    public String id;
    public boolean selected = false;
    public String code;
    public String speed;
    public String fee;
    public String name;

    /**
     * @param deviceId device id
     * @param routerId router id, not stored
     * @param name Home Internet device name
     * @param deviceCode Home Internet device code
     */
    public DeviceInfo(String deviceId, String routerId, String name, String deviceCode) {
        this.id = deviceId;
        this.name = name;
        this.code = deviceCode;
    }

    /**
     * planDescription is not stored, and name stays null. The callers pass the selected id first,
     * so id holds that value and code holds the plan id.
     */
    public DeviceInfo(String plandId, String planCode, String planSpeed, String planFee, String planDescription) {
        this.id = plandId;
        this.code = planCode;
        this.speed = planSpeed;
        this.fee = planFee;
    }

    /**
     * @param deviceId device id
     * @param routerId router id, not stored
     * @param name Home Internet device name
     */
    public DeviceInfo(String deviceId, String routerId, String name) {
        this.id = deviceId;
        this.name = name;
    }
}
