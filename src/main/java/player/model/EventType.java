package player.model;

public enum EventType {
    NETWORK_ON(1),        //when network is available
    NETWORK_OFF(2),         // when network is not available

    ZMQ_START(3),
    ZMQ_STOP(4),

    PHONE_UNLOCK(5),     // unlock of the phone
    PHONE_LOCK(6),       // lock of the phone

    LOCATION_CHANGE(7),
    CELL_ID_CHANGE(8),
    BATTERY_CHANGE(9),
    DESTROY(10),
    REGISTERED(11),
    APP_LISTENER(12),
    CALL_LISTENER(13),
    WORK_MANAGER_STARTED(14);


    public int code;

    EventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
