/*
 * Pairs an href with the caption shown for it.
 */
package app.model3;

public class Link {
    public String href;
    public String caption;

    public Link(String href, String caption) {
        this.href = href;
        this.caption = caption;
    }
}
