package bus;

/** The app's event bus under this name: EventBus's default bus (org.greenrobot.eventbus). */
public final class EventHub {

    private EventHub() {
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
