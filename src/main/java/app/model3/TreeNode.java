/*
 * Holds a node key, the key of its parent, an optional data string, and a children list that
 * starts null.
 */
package app.model3;

import java.util.ArrayList;

public class TreeNode {
    public String key;
    public String parentKey;
    public String data;
    public ArrayList<TreeNode> children;
    public TreeNode(String parentKey, String key) {
        this.key = key;
        this.parentKey = parentKey;
        this.data = data;
    }
    public TreeNode(String parentKey, String key, String data) {
        this.key = key;
        this.parentKey = parentKey;
        this.data = data;
    }
}
