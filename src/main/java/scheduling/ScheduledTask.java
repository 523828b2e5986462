package scheduling;

/**
 * Work that DeferredTask runs when its delay is over.
 */
public interface ScheduledTask {
    void execute();
}
