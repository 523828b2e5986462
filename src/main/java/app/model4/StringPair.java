package app.model4;

/**
 * A linked number: its name (key) and the number (value).
 */
public class StringPair {
    public String key;
    public String value;
}
