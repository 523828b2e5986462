/*
 * Mutable record of a campaign's title, subtitle, id and name/value actions; it starts inactive,
 * and the constructor leaves images null.
 */
package app.model3;

import java.util.ArrayList;

public class Campaign {
    public String title;
    public String subtitle;
    public String id;
    public boolean active = false;
    public ArrayList<NameValuePair> actions;
    public ArrayList<androidx.compose.ui.text.r> images;

    public Campaign(String title, String subtitle, String id, ArrayList<NameValuePair> actions) {
        this.title = title;
        this.subtitle = subtitle;
        this.actions = actions;
        this.id = id;
    }
}
