package bus;

import org.greenrobot.eventbus.EventBus;

/** Posts to EventBus's default bus (org.greenrobot.eventbus), where the screens subscribe. */
public final class MessageBus {

    private static final MessageBus DEFAULT = new MessageBus();

    private MessageBus() {
    }

    public static MessageBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
