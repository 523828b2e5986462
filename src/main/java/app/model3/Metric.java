/*
 * Holds a count and a float weight, with enabled starting false.
 */
package app.model3;

public class Metric {
    public int count;
    public float weight;
    public boolean enabled=false;
    public Metric(int count, float weight) {
        this.count = count;
        this.weight = weight;
    }
}
