package eventbus;

/** The store's events go out on the app's one bus (EventBus's default bus). */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static org.greenrobot.eventbus.EventBus getInstance() {
        return EventBus.getDefault();
    }
}
