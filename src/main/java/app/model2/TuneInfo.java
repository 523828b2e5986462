/*
 * Mutable record of a tune's title, artist, path and selection flag, all public fields set through
 * the single constructor.
 */
package app.model2;

public class TuneInfo {
    public String title;
    public String artist;
    public String path;
    public boolean selected = false;

    public TuneInfo(String title, String artist, String path, boolean selected) {
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.selected = selected;
    }
}
