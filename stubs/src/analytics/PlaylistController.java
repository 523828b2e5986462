// Stand-in for Firebase A/B Testing's experiment description (not served): one experiment and the
// variant this user is in, read from a map of strings and set as a conditional user property.
package analytics;

import com.google.firebase.abt.AbtException;

import java.util.Date;
import java.util.Map;

import connector.InstanceOptions;

public class PlaylistController {

    /** The keys that every experiment map must hold; "triggerEvent" is optional. */
    public static final String[] keyNames = {"experimentId", "variantId", "experimentStartTime",
            "triggerTimeoutMillis", "timeToLiveMillis"};

    public final String name;
    public final String value;
    public final String triggerEventName;
    public final Date startTime;
    public final long triggerTimeout;
    public final long timeToLive;

    public PlaylistController(String name, String value, String triggerEventName, Date startTime,
                              long triggerTimeout, long timeToLive) {
        this.name = name;
        this.value = value;
        this.triggerEventName = triggerEventName;
        this.startTime = startTime;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
    }

    /** Start time and both durations are milliseconds. */
    public static PlaylistController fromMap(Map<String, String> map) throws AbtException {
        for (String key : keyNames) {
            if (!map.containsKey(key)) {
                throw new AbtException("The experiment lacks the key " + key);
            }
        }
        try {
            String trigger = map.get("triggerEvent");
            return new PlaylistController(map.get("experimentId"), map.get("variantId"),
                    trigger == null ? "" : trigger, new Date(Long.parseLong(map.get("experimentStartTime"))),
                    Long.parseLong(map.get("triggerTimeoutMillis")), Long.parseLong(map.get("timeToLiveMillis")));
        } catch (NumberFormatException e) {
            throw new AbtException("The experiment's times are not numbers: " + e.getMessage());
        }
    }

    public InstanceOptions.UserPropertyEntry toUserPropertyEntry(String origin) {
        InstanceOptions.UserPropertyEntry entry = new InstanceOptions.UserPropertyEntry();
        entry.origin = origin;
        entry.name = name;
        entry.value = value;
        entry.triggerEventName = triggerEventName.isEmpty() ? null : triggerEventName;
        entry.creationTimestamp = startTime.getTime();
        entry.triggerTimeout = triggerTimeout;
        entry.timeToLive = timeToLive;
        return entry;
    }
}
