/*
 * Plain mutable holder for a position, a label and a size; the empty constructor leaves them 0,
 * null and 0.
 */
package model2;

public class Record {
    public int position;
    public String label;
    public int size;

    public Record() {
    }

    public Record(int position, String label, int size) {
        this.position = position;
        this.label = label;
        this.size = size;
    }
}
