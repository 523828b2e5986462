package app.bundle;

/**
 * One balance of the transfer lists: its name (key) and its amount as a decimal string (label),
 * bytes for data and seconds for voice.
 */
public class StringRecord {

    public String key;

    public String label;

    public StringRecord(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
