/*
 * Holds a total, boxed max, min and average that start null, and three Metric lists that start
 * empty.
 */
package app.model3;

import java.util.ArrayList;

public class Report {
    public int total;
    public Double maxValue;
    public Double minValue;
    public Double average;
    public ArrayList<Metric> items=new ArrayList<>();
    public ArrayList<Metric> fallbackItems =new ArrayList<>();
    public ArrayList<Metric> extraItems =new ArrayList<>();
}
