/*
 * Stores title, url, token and label; the constructor's type and extra arguments are accepted but
 * not kept.
 */
package app.model3;

public class ConfigEntry {
    public String title;
    public String url;
    public String token;
    public String label;
    public ConfigEntry(String type, String title, String url, String extra, String token, String label) {
        this.title = title;
        this.url = url;
        this.token = token;
        this.label = label;
    }
}
