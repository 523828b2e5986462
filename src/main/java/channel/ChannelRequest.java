package channel;

/**
 * A request on a channel; entries below its threshold level pass it.
 */
public interface ChannelRequest {
    int getThreshold();
}
