/*
 * Single-method callback that passes one String value back to its caller.
 */
package callbacks;

public interface StringCallback {
    public void onValue(String str);
}
