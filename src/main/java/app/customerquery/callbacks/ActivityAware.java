package app.customerquery.callbacks;

/**
 * Marks a holder of the customer query screen.
 */
public interface ActivityAware {
}
