/*
 * Plain option entry that pairs an integer action code with its display label.
 */
package ringback;

public class BottomSheetItem {

    public int code;
    public String label;
    public BottomSheetItem(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
