// Stand-in for the Firebase Analytics connector (not served): it keeps the conditional user
// properties in memory, each under the origin that set it.
package connector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class InstanceOptions {

    /** How many conditional user properties one origin may hold. */
    public static final int MAX_USER_PROPERTIES = 25;

    private final List<UserPropertyEntry> properties = new ArrayList<>();

    /** A user property set on a condition, with its lifetime. */
    public static class UserPropertyEntry {
        public String origin;
        public String name;
        public Object value;
        public String triggerEventName;
        public long creationTimestamp;
        public long triggerTimeout;
        public long timeToLive;
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public synchronized void setConditionalUserProperty(UserPropertyEntry entry) {
        clearConditionalUserProperty(entry.name, null, null);
        properties.add(entry);
    }

    public synchronized void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        for (int i = properties.size() - 1; i >= 0; i--) {
            if (properties.get(i).name.equals(name)) {
                properties.remove(i);
            }
        }
    }

    /** The origin's properties whose names start with the prefix, oldest first. */
    public synchronized List<UserPropertyEntry> getConditionalUserProperties(String origin, String namePrefix) {
        List<UserPropertyEntry> found = new ArrayList<>();
        for (UserPropertyEntry entry : properties) {
            if (entry.origin.equals(origin) && entry.name.startsWith(namePrefix)) {
                found.add(entry);
            }
        }
        return found;
    }
}
