/*
 * Holds a key, label and detail, copied field by field from a Builder whose public fields the
 * caller fills first.
 */
package apirequest;

public class SongMeta {
    public String key;
    public String label;
    public String detail;

    public SongMeta(Builder builder) {
        key = builder.key;
        label = builder.label;
        detail = builder.detail;
    }

    public static class Builder {
        public String key;
        public String label;
        public String detail;
    }
}
