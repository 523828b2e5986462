/*
 * Plain mutable holder for three related strings, each set by the constructor and open to direct
 * change.
 */
package model2;

public class TextTriple {
    public String primary;
    public String secondary;
    public String tertiary;

    public TextTriple(String primary, String secondary, String tertiary, String extra) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
