package callbacks;

/**
 * The screen that a balance picked in the bundle list goes to.
 */
public interface BundleSelectCallback {
}
