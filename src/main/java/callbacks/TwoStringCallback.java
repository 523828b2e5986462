/*
 * Single-method callback that returns a result made of two String values.
 */
package callbacks;

public interface TwoStringCallback {
    public void onResult(String item1, String item2);
}
