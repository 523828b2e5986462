/*
 * Mutable tune record with public fields, built through either of two constructors that fill
 * different subsets.
 */
package app.model2;

public class TuneRequest {

    public String id;
    public String name;
    public String url;
    public String type;
    public boolean active = false;

    /**
     * Leaves type null.
     */
    public TuneRequest(String id, String name, String url, boolean active) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.active = active;
    }

    /**
     * Leaves id null and active false.
     */
    public TuneRequest(String name, String url, String type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }
}
