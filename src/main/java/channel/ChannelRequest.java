package channel;

/**
 * A request on a channel; entries below its threshold level pass it.
 */
public interface ChannelRequest {
    int getThreshold();

    /** The key that the request's entries are kept under. */
    String payload();
}
