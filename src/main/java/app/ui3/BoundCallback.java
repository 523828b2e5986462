/*
 * Holds an UnsubscribeCallback in a form UnsubscribeConfirmDialog accepts as its confirm listener.
 */
package app.ui3;

public class BoundCallback implements UnsubscribeConfirmDialog.ConfirmListener {

  public final UnsubscribeCallback callback;

  public BoundCallback(UnsubscribeCallback callback) {
    this.callback = callback;
  }
}
