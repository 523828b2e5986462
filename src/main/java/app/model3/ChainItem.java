/*
 * Pairs two strings as a node of a singly linked chain; next starts null and visited false.
 */
package app.model3;

public class ChainItem {
    public String first;
    public String second;
    public ChainItem next;
    public boolean visited = false;

    public ChainItem(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
