/*
 * Pairs a lookup key with its display text.
 */
package app.model3;

public class Label {
    public String key;
    public String text;

    public Label(String key, String text) {
        this.key = key;
        this.text = text;
    }
}
