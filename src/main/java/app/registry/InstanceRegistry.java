/*
 * Creates at most one UserPropertySync per name, all sharing one provider, and returns the same
 * object on later calls with that name.
 */
package app.registry;

import android.content.Context;

import analytics.UserPropertySync;
import connector.InstanceOptions;
import provider.InstanceProvider;

import java.util.HashMap;
import java.util.Map;

public class InstanceRegistry {

    public final Map<String, UserPropertySync> instances = new HashMap<String, UserPropertySync>();

    public final InstanceProvider<InstanceOptions> provider;

    public InstanceRegistry(Context context, InstanceProvider<InstanceOptions> provider) {
        this.provider = provider;
    }

    /**
     * synchronized makes the check and the put one step, so concurrent calls for a new name cannot
     * build two instances.
     */
    public synchronized UserPropertySync getInstance(String name) {
        if (!this.instances.containsKey(name)) {
            this.instances.put(name, new UserPropertySync(this.provider, name));
        }

        return this.instances.get(name);
    }
}
