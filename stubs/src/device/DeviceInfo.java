// Stand-in for a Firebase In-App Messaging request message (not served): the device's signals, as
// plain values.
package device;

import com.google.protobuf.GeneratedMessageLite;

public final class DeviceInfo extends GeneratedMessageLite {
    public String sdkVersion;
    public String locale;
    public String timeZone;
    public String appVersion;

    public static Builder newBuilder() {
        return new Builder(new DeviceInfo());
    }

    /**
     * These setters accept null, unlike protobuf's generated setters, which throw on a null
     * string.
     */
    public static void setSdkVersion(DeviceInfo info, String sdkVersion) {
        info.sdkVersion = sdkVersion;
    }

    public static void setLocale(DeviceInfo info, String locale) {
        info.locale = locale;
    }

    public static void setTimeZone(DeviceInfo info, String timeZone) {
        info.timeZone = timeZone;
    }

    public static void setAppVersion(DeviceInfo info, String appVersion) {
        info.appVersion = appVersion;
    }
}
