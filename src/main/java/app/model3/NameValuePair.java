/*
 * Holds one string name and its string value.
 */
package app.model3;

public class NameValuePair {
    public String name;
    public String value;
    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
