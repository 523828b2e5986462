/*
 * Names a group and keeps the very list of TreeNode members it was given, without copying it.
 */
package app.model3;

import java.util.ArrayList;

public class Group {
    public String groupName;
    public ArrayList<TreeNode> members;
    public Group(String groupName, ArrayList<TreeNode> members) {
        this.groupName = groupName;
        this.members = members;
    }
}
