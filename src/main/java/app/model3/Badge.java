/*
 * Plain holder of display text and an integer priority value.
 */
package app.model3;

public class Badge {
    public String text;
    public int priority;

    public Badge(String text, int priority) {
        this.text = text;
        this.priority = priority;
    }
}
