/*
 * Lists 45 request kinds, each carrying an int code. The codes run from 1 to 45 in declaration
 * order, so each code equals ordinal() + 1.
 */
package player.model;

public enum RequestType {
    UPGRADE(1),
    REGISTER(2),
    GCM_UPDATE(3),
    CAMPAIGN_FETCH(4),
    GCM_FETCH(5),
    REPORT_PERMISSION(6),
    FETCH_CONFIG(7),
    SYNC(8),
    SIM_CHANGE(9),
    BIND(10),
    CHANGE_STATUS(11),
    CHECK_STATUS(12),
    AD_IMAGE(13),
    MY_STATUS(14),
    POI(15),
    UPDATE_PROFILE(16),
    BACKGROUND_HIT(17),
    IMMEDIATE_REPORT(18),
    FETCH_KEY(19),
    CHECK_TO_DISPLAY(20),
    SEND_CAMPAIGN_LOG(21),
    SEND_APP_DURATION(22),
    SEND_ALL_DAY_LOG(23),
    GET_POINT(24),
    GET_SERVICE_LIST(25),
    REDEEM_POINT(26),
    CUSTOM_POINT(27),
    LIST_TRANSACTION(28),
    UPDATE_TOKEN(29),
    ADD_POINT(30),
    CONNECTION_CHECK(31),
    PING(32),
    PULL(33),
    LIST_CAMPAIGN(34),
    GET_CAMPAIGN(35),
    HIT_PIXEL(36),
    GET_CATEGORY_LIST(37),
    UPDATE_CATEGORY(38),
    UPDATE_TIME_PREF(39),
    UPDATE_FREQUENCY(40),
    UPDATE_NETWORK_PREF(41),
    IN_APP_PULL(42),
    SEND_TO_POINT_SYSTEM(43),
    REDEEM_POINT_EARNED(44),
    CHECK_POINT(45);


    /**
     * Public and non-final, so assigning to it changes what getCode returns for that constant
     * everywhere.
     */
    public int code;

    /**
     * Runs once per constant when the enum class initializes.
     */
    RequestType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
