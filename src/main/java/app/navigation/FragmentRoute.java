/*
 * Declares a navigation route: its fragment class, its parent route and an array of
 * SubscriberMethod menu entries.
 */
package app.navigation;

import org.greenrobot.eventbus.SubscriberMethod;

public interface FragmentRoute {
    Class<?> getFragmentClass();

    FragmentRoute getParentRoute();

    SubscriberMethod[] getMenuItems();
}
